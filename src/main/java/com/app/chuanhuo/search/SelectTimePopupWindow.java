/*
 * Popup for choosing the search period with radio buttons. Checking a button writes the period
 * code (1 week, 2 month, 3 unlimited) straight into the shared model, so the value at opening is
 * kept for cancel to restore. OK reports the checked button's text to the listener, which the
 * activity shows as the time label.
 */
package com.app.chuanhuo.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.chuanhuo.R;
import com.library.baseUi.BasePopupWindow;

public class SelectTimePopupWindow extends BasePopupWindow implements RadioGroup.OnCheckedChangeListener{

    private RadioButton checkedButton;
    private RadioButton radio_week;
    private RadioButton radio_month;
    private RadioButton radio_unlimited;
    private RadioGroup group_time;
    private TextView tv_cancel;
    private TextView tv_ok;
    private SearchHistoryModel searchHistoryModel;
    /**
     * Period when the popup opened; cancel puts it back because a radio check has already changed
     * the model.
     */
    private int period;
    public SelectTimePopupWindow(Context context, SearchHistoryModel searchHistoryModel) {
        super(context, R.layout.pop_select_time, Gravity.CENTER);
        initView();
        this.searchHistoryModel = searchHistoryModel;
        period = searchHistoryModel.getPeriod();
    }

    private void initView(){
        radio_week = view.findViewById(R.id.radio_week);
        radio_month = view.findViewById(R.id.radio_month);
        radio_unlimited = view.findViewById(R.id.radio_unlimited);
        group_time = view.findViewById(R.id.group_time);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        group_time.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_cancel:
                searchHistoryModel.setPeriod(period);
                dismiss();
                break;
            case R.id.tv_ok:
                submit();
                break;
        }
    }

    /**
     * With no button checked, nothing is reported and the model is unchanged; the popup closes
     * either way.
     */
    private void submit(){
        if (checkedButton != null){
            if (onPopResultOKListener != null){
                String time = checkedButton.getText().toString();
                onPopResultOKListener.onResultOK(this,time);
            }
        }
        dismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.radio_week:
                searchHistoryModel.setPeriod(1);
                checkedButton = radio_week;
                break;
            case R.id.radio_month:
                searchHistoryModel.setPeriod(2);
                checkedButton = radio_month;
                break;
            case R.id.radio_unlimited:
                searchHistoryModel.setPeriod(3);
                checkedButton = radio_unlimited;
                break;
        }
    }
}
