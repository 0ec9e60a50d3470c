/*
 * Shows each picked Area of SelectCityActivity as its name in the text_address view of
 * item_city_selected, for the grid of chosen places.
 */
package com.app.chuanhuo.main;

import com.app.chuanhuo.R;
import com.app.chuanhuo.main.model.Area;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SelectedCityAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {
    public SelectedCityAdapter(List<Area> data) {
        super(R.layout.item_city_selected, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Area item) {
        helper.setText(R.id.text_address, item.getName());
    }
}
