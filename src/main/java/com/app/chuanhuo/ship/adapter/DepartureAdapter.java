/*
 * Shows a list of Dictionary entries in item_area rows. For each bound row, convert copies the
 * entry's label into the tv_area text view, while BaseQuickAdapter handles the list data and view
 * reuse.
 */
package com.app.chuanhuo.ship.adapter;

import com.app.chuanhuo.R;
import com.app.chuanhuo.dictionary.Dictionary;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class DepartureAdapter extends BaseQuickAdapter<Dictionary, BaseViewHolder> {
    public DepartureAdapter(List<Dictionary> data) {
        super(R.layout.item_area, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Dictionary item) {
        helper.setText(R.id.tv_area, item.getLabel());
    }
}
