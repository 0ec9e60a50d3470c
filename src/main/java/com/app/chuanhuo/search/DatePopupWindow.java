/*
 * Period picker for the goods and ship filters. The constructor routes the three option views to
 * onClick, which maps each view id to a period code. select then writes that code into the
 * caller's shared request, copies the option's label into target, reports the label and dismisses.
 * The request is the caller's own object, so it already holds the period when the listener runs.
 */
package com.app.chuanhuo.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ship.Model.GoodsOrShipListRequest;
import com.library.baseUi.BasePopupWindow;

/**
 * Drop-down of publish periods. A pick writes the period into the request (1 seven days, 2 one
 * month, 3 any), shows the option's text in target and reports the text to the listener.
 */
public class DatePopupWindow extends BasePopupWindow {
    private TextView target;
    private GoodsOrShipListRequest request;

    public DatePopupWindow(Context context, GoodsOrShipListRequest request, TextView target) {
        super(context, R.layout.pop_date, Gravity.TOP);
        this.target = target;
        this.request = request;
        view.findViewById(R.id.tv_week).setOnClickListener(this);
        view.findViewById(R.id.tv_month).setOnClickListener(this);
        view.findViewById(R.id.tv_unlimited).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_week:
                select(1, v);
                break;
            case R.id.tv_month:
                select(2, v);
                break;
            case R.id.tv_unlimited:
                select(3, v);
                break;
        }
    }

    private void select(int period, View v) {
        // The label comes from the tapped view itself, so the text shown and the code stored
        // always belong to the same option.
        String text = ((TextView) v).getText().toString();
        request.setPeriod(period);
        target.setText(text);
        if (onPopResultOKListener != null) {
            // The listener receives the label text, not the period code; the code is read back
            // from the request.
            onPopResultOKListener.onResultOK(this, text);
        }
        dismiss();
    }
}
