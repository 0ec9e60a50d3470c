/*
 * Binds each ship record to an item_ship_record row: five text fields are copied straight from the
 * model, and a build time is derived from getNianfen. Rows are recycled, so convert first clears
 * tv_build_time. Without that, a row would keep the previous item's value whenever the new value
 * is empty or "0".
 */
package com.app.chuanhuo.shipRecord;

import android.text.TextUtils;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.ui.BaseListAdapter;
import com.app.chuanhuo.shipRecord.model.ShipRecordListModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class ShipRecordAdapter extends BaseListAdapter<ShipRecordListModel, BaseViewHolder> {

    public ShipRecordAdapter(List<ShipRecordListModel> datas) {
        super(R.layout.item_ship_record, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShipRecordListModel item) {
        super.convert(helper, item);
        helper.setText(R.id.tv_name, item.getChuanming());
        helper.setText(R.id.tv_weight, item.getDunwei());
        helper.setText(R.id.tv_length, item.getChuanchang());

        helper.setText(R.id.tv_width, item.getChuankuan());
        helper.setText(R.id.tv_height, item.getChuanshen());

        helper.setText(R.id.tv_build_time, "");
        // A 10-digit numeric value is a Unix timestamp in seconds; anything else is shown as is
        if (!TextUtils.isEmpty(item.getNianfen()) && !TextUtils.equals("0", item.getNianfen())) {
            try {

                if (!TextUtils.isEmpty(item.getNianfen()) && !TextUtils.equals("0", item.getNianfen())) {
                    if (Utils.isNumeric(item.getNianfen()) && item.getNianfen().length() == 10) {
                        // The seconds are multiplied by 1000 to get the milliseconds Date expects;
                        // a numeric string of 9 or 11 digits takes the else branch and is shown
                        // unchanged.
                        helper.setText(R.id.tv_build_time, DateTimeUtils.formatDate(new Date(Long.parseLong(item.getNianfen()) * 1000), DateTimeUtils.DateFormat.YYYY_MM));
                    } else {
                        helper.setText(R.id.tv_build_time, item.getNianfen());
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
