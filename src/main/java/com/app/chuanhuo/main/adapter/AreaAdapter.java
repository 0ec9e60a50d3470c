/*
 * Shows each Area as one row of the item_area layout and writes the area's name into that row's
 * text view, using the list given to the constructor as its data.
 */
package com.app.chuanhuo.main.adapter;

import com.app.chuanhuo.R;
import com.app.chuanhuo.main.model.Area;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AreaAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {

    public AreaAdapter(List data) {
        super(R.layout.item_area, data);
    }

    protected void convert(BaseViewHolder helper, final Area item) {
        helper.setText(R.id.tv_area, item.getName());
    }
}
