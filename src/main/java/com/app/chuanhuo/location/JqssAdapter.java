/*
 * Binds each ShipMapModel in the search result list to an item_jqss row, putting getCnname() in
 * tv_name and the MMSI, prefixed with "MMSI:", in tv_mmsi.
 */
package com.app.chuanhuo.location;

import com.app.chuanhuo.R;
import com.app.chuanhuo.location.model.ShipMapModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class JqssAdapter extends BaseQuickAdapter<ShipMapModel, BaseViewHolder> {



    public JqssAdapter(List<ShipMapModel> data) {
        super(R.layout.item_jqss, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShipMapModel item) {
        helper.setText(R.id.tv_name, item.getCnname());
        helper.setText(R.id.tv_mmsi, "MMSI:"+item.getMmsi());
    }
}
