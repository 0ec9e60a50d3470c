/*
 * Popup for entering a tonnage range into the shared model. Unlike the time popup, it writes the
 * model only when the user confirms. 不限 clears both bounds to empty strings, and OK stores the
 * typed bounds after checks. In both cases the listener gets the label to show, while cancel
 * leaves the model as it was.
 */
package com.app.chuanhuo.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.chuanhuo.R;
import com.library.baseUi.BasePopupWindow;

public class SelectTonnagePopupWindow extends BasePopupWindow {

    private EditText ed_min;
    private EditText ed_max;
    private TextView tv_unlimited;
    private TextView tv_cancel;
    private TextView tv_ok;
    private SearchHistoryModel searchHistoryModel;
    public SelectTonnagePopupWindow(Context context, SearchHistoryModel historyModel) {
        super(context, R.layout.pop_select_tonnage, Gravity.CENTER);
        initView();
        searchHistoryModel = historyModel;
    }

    private void initView(){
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
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                submit();
                break;
            case R.id.tv_unlimited:
                searchHistoryModel.setLowerUnit("");
                searchHistoryModel.setUpperUnit("");
                if (onPopResultOKListener != null){
                    onPopResultOKListener.onResultOK(this,"不限");
                }
                dismiss();
                break;
        }
    }

    /**
     * Each failed check shows a toast and returns before dismiss, so the popup stays open for
     * correction. Both bounds must be filled in and min must be strictly below max: 10 and 10 are
     * refused, while 5 and 10 are stored as typed and reported as 5-10.
     */
    private void submit(){
        String min = ed_min.getText().toString();
        if (TextUtils.isEmpty(min)){
            Toast.makeText(mContext,"请输入最小吨位",Toast.LENGTH_SHORT).show();
            return;
        }
        String max = ed_max.getText().toString();
        if (TextUtils.isEmpty(max)){
            Toast.makeText(mContext,"请输入最大吨位",Toast.LENGTH_SHORT).show();
            return;
        }
        if (Integer.parseInt(min) >= Integer.parseInt(max)){
            Toast.makeText(mContext,"最大吨位必须大于最小吨位",Toast.LENGTH_SHORT).show();
            return;
        }
        searchHistoryModel.setLowerUnit(min);
        searchHistoryModel.setUpperUnit(max);
        String tonnage = min + "-" + max;
        if (onPopResultOKListener != null){
            onPopResultOKListener.onResultOK(this,tonnage);
        }
        dismiss();
    }
}
