/*
 * A centered popup offers five time choices as radio buttons and writes a code into the shared
 * model each time the checked button changes. The constructor saves the model's code first, so
 * cancel can undo those live writes. OK reports the checked button's label text to the result
 * listener, if both exist, and closes the popup either way. All clicks come into onClick, which
 * calls the base handler first and then dispatches by view id.
 */
package com.app.chuanhuo.location;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.location.model.MhssModel;
import com.library.baseUi.BasePopupWindow;

public class SelectShipLocationTimePopupWindow extends BasePopupWindow implements RadioGroup.OnCheckedChangeListener {
    private MhssModel mhssModel;

    private RadioButton radio_bx;
    private RadioButton radio_2;
    private RadioButton radio_24;
    private RadioButton radio_48;
    private RadioButton radio_72;

    /**
     * Null until onCheckedChanged has run at least once. While it is null, OK closes the popup
     * without reporting anything.
     */
    private RadioButton checkedButton;

    private RadioGroup group_time;

    private TextView tv_cancel;
    private TextView tv_ok;
    /**
     * The model's code as it was when the popup opened. Cancel writes it back.
     */
    private String timeType;


    public SelectShipLocationTimePopupWindow(Context context, MhssModel model) {
        super(context, R.layout.pop_ship_location_select_time, Gravity.CENTER);
        // initView reads from the `view` that the base constructor inflated, so it has to run
        // after super.
        initView();
        mhssModel = model;
        // The snapshot has to be taken before any button changes the model. Otherwise cancel would
        // restore a code the user had just picked.
        timeType = model.getTimeType();
    }

    private void initView() {
        radio_bx = view.findViewById(R.id.radio_bx);
        radio_2 = view.findViewById(R.id.radio_2);
        radio_24 = view.findViewById(R.id.radio_24);
        radio_48 = view.findViewById(R.id.radio_48);
        radio_72 = view.findViewById(R.id.radio_72);

        group_time = view.findViewById(R.id.group_time);

        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_ok = view.findViewById(R.id.tv_ok);

        // The popup itself handles these clicks. For this to work, BasePopupWindow must implement
        // View.OnClickListener.
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        group_time.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Undoes the writes made by onCheckedChanged. For example, the model opens at "2",
                // the user checks radio_72 (code "4") and then cancels: the model is back at "2".
                mhssModel.setTimeType(timeType);
                dismiss();
                break;
            case R.id.tv_ok:
                submit();
                break;
        }
    }

    private void submit() {
        // Both a checked button and a listener are required. If either is missing, the result is
        // dropped silently, but the popup is still dismissed.
        if (checkedButton != null && onPopResultOKListener != null) {
            // The listener receives the button's display text, not the code. The code is already
            // stored in the model.
            String content = checkedButton.getText().toString();
            onPopResultOKListener.onResultOK(this, content);
        }
        dismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Codes "0" to "4" follow the button order. The model is written as soon as a button is
        // checked; cancel puts back the code it had when the popup opened.
        switch (checkedId) {
            case R.id.radio_bx:
                mhssModel.setTimeType("0");
                checkedButton = radio_bx;
                break;
            case R.id.radio_2:
                mhssModel.setTimeType("1");
                checkedButton = radio_2;
                break;
            case R.id.radio_24:
                mhssModel.setTimeType("2");
                checkedButton = radio_24;
                break;
            case R.id.radio_48:
                mhssModel.setTimeType("3");
                checkedButton = radio_48;
                break;
            case R.id.radio_72:
                mhssModel.setTimeType("4");
                checkedButton = radio_72;
                break;
        }
    }
}
