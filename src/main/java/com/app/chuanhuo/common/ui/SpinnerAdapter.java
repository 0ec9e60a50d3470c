/*
 * Adapts Dictionary items for a Spinner. Both the closed view and the drop-down rows are platform
 * text layouts showing each item's label. getItem returns the Dictionary itself, so callers can
 * read more than the label. The list is kept by reference, so changes to it show after
 * notifyDataSetChanged.
 */
package com.app.chuanhuo.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.chuanhuo.dictionary.Dictionary;

import java.util.List;

/**
 * 下拉框适配器，显示字典项名称，getItem 返回字典项
 */
public class SpinnerAdapter extends BaseAdapter {
    private Context context;
    private List<Dictionary> list;

    public SpinnerAdapter(Context context, List<Dictionary> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Dictionary getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Reuses convertView when given; the cast holds because both platform layouts have a TextView
     * as their root.
     */
    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getLabel());
        return convertView;
    }
}
