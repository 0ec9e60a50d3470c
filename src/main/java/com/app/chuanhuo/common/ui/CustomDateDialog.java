/*
 * Shows a year-and-month picker in an AlertDialog. The picker view is inflated once in the
 * constructor and reused by every call to show. setDate stores the listener and preselects both
 * pickers; confirming the dialog passes the pickers' current values to that listener. Without
 * setDate, confirming reports nothing because the listener stays null.
 */
package com.app.chuanhuo.common.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.app.chuanhuo.R;

import java.util.Calendar;

/**
 * 年月选择框：setDate 传入的月份从 0 开始（同 Calendar.MONTH），回调的月份从 1 开始
 */
public class CustomDateDialog {
    private Context context;
    private View view;
    private NumberPicker np_year;
    private NumberPicker np_month;
    private OnDateSetListener listener;

    public CustomDateDialog(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_date, null);
        np_year = view.findViewById(R.id.np_year);
        np_month = view.findViewById(R.id.np_month);
        // Years run from 1950 to the current year, and months run from 1 to 12.
        np_year.setMinValue(1950);
        np_year.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        np_month.setMinValue(1);
        np_month.setMaxValue(12);
    }

    public void setDate(int year, int month, OnDateSetListener listener) {
        this.listener = listener;
        // NumberPicker.setValue clamps to the range, so a year after the current one raises the
        // maximum first.
        if (year > np_year.getMaxValue()) {
            np_year.setMaxValue(year);
        }
        np_year.setValue(year);
        // The month picker holds 1–12, so the 0-based month is shifted by one; Calendar's 0
        // (January) shows as 1.
        np_month.setValue(month + 1);
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("选择年月")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDateSet(np_year.getValue(), np_month.getValue());
                        }
                    }
                })
                .show();
    }

    public interface OnDateSetListener {
        void onDateSet(int year, int month);
    }
}
