/*
 * A centered popup reads a tonnage range from two text fields and writes it into the shared model.
 * OK checks that both fields are filled and that min is less than max, stores the two values as
 * the lower and upper unit, and sends the listener the text "min-max". The unlimited option clears
 * both bounds and sends a fixed label instead. Cancel closes the popup without touching the model.
 */
package com.app.chuanhuo.location;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.chuanhuo.R;
import com.app.chuanhuo.location.model.MhssModel;
import com.library.baseUi.BasePopupWindow;

public class SelectShipLocationTonnagePopupWindow extends BasePopupWindow {

    private EditText ed_min;
    private EditText ed_max;

    private TextView tv_unlimited;
    private TextView tv_cancel;
    private TextView tv_ok;

    /**
     * Supplied by the caller. It is changed only by a valid OK or by the unlimited option.
     */
    private MhssModel mhssModel;

    public SelectShipLocationTonnagePopupWindow(Context context, MhssModel model) {
        super(context, R.layout.pop_select_tonnage, Gravity.CENTER);
        initView();
        mhssModel = model;
    }

    private void initView() {

        ed_min = view.findViewById(R.id.ed_min);
        ed_max = view.findViewById(R.id.ed_max);

        tv_unlimited = view.findViewById(R.id.tv_unlimited);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_ok = view.findViewById(R.id.tv_ok);

        tv_unlimited.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                submit();
                break;
            case R.id.tv_unlimited:
                // Empty strings in both bounds stand for no tonnage limit.
                mhssModel.setLowerUnit("");
                mhssModel.setUpperUnit("");

                if (onPopResultOKListener != null) {
                    // A fixed label is sent in place of a numeric range.
                    onPopResultOKListener.onResultOK(this, "不限");
                }
                dismiss();
                break;
        }
    }

    private void submit() {
        String min = ed_min.getText().toString();
        if (TextUtils.isEmpty(min)) {
            Toast.makeText(mContext, "请输入最小吨位", Toast.LENGTH_SHORT).show();
            // Each failed check returns before dismiss, so the popup stays open for the user to
            // correct the input.
            return;
        }
        String max = ed_max.getText().toString();
        if (TextUtils.isEmpty(max)) {
            Toast.makeText(mContext, "请输入最大吨位", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both values must parse as int, and they are compared as numbers. For example, min 500
        // and max 300 is rejected, and so is min 100 and max 100. Min 300 and max 500 passes.
        if (Integer.parseInt(min) >= Integer.parseInt(max)) {
            Toast.makeText(mContext, "最大吨位必须大于最小吨位", Toast.LENGTH_SHORT).show();
            return;
        }

        mhssModel.setLowerUnit(min);
        mhssModel.setUpperUnit(max);

        // For example, min 300 and max 500 gives "300-500".
        String content = min + "-" + max;

        if (onPopResultOKListener != null) {
            onPopResultOKListener.onResultOK(this, content);
        }

        dismiss();
    }
}
