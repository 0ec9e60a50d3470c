/*
 * Uses the same item_area row as DepartureAdapter, but for AddressHistory entries, so past
 * addresses look like dictionary places. convert copies only the label into tv_area.
 */
package com.app.chuanhuo.ship.adapter;

import com.app.chuanhuo.R;
import com.app.chuanhuo.dictionary.AddressHistory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class DepartureHistoryAdapter extends BaseQuickAdapter<AddressHistory, BaseViewHolder> {
    public DepartureHistoryAdapter(List<AddressHistory> data) {
        super(R.layout.item_area, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressHistory item) {
        helper.setText(R.id.tv_area, item.getLabel());
    }
}
