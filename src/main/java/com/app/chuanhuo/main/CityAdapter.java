/*
 * Binds a list of Area items to item_address rows, showing each area's name in text_address.
 */
package com.app.chuanhuo.main;

import com.app.chuanhuo.R;
import com.app.chuanhuo.main.model.Area;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {


    public CityAdapter(List data) {
        super(R.layout.item_address, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Area item) {
        helper.setText(R.id.text_address, item.getName());

    }

}
