/*
 * Binds each ShipTradeListModel to an item_ship_trade row: six fields go straight into text views,
 * and nianfen goes into tv_build_time either as a year-month date or as its own text.
 */
package com.app.chuanhuo.ShipTrade.adapter;

import android.text.TextUtils;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ShipTrade.model.ShipTradeListModel;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.ui.BaseListAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class ShipTradeAdapter extends BaseListAdapter<ShipTradeListModel, BaseViewHolder> {

    /**
     * Trade type given by ShipTradeFragment after construction.
     */
    private String type;

    public ShipTradeAdapter(List<ShipTradeListModel> data) {
        super(R.layout.item_ship_trade, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShipTradeListModel model) {
        super.convert(holder, model);
        holder.setText(R.id.tv_name, model.getTitle());
        holder.setText(R.id.tv_weight, model.getDunwei());
        holder.setText(R.id.tv_build_address, model.getChuanchang1());
        holder.setText(R.id.tv_length, model.getChuanchang());
        holder.setText(R.id.tv_width, model.getChuankuan());
        holder.setText(R.id.tv_height, model.getChuanshen());

        // Rows are recycled, so tv_build_time is cleared first and only written when nianfen is
        // non-empty and not "0".
        holder.setText(R.id.tv_build_time, "");
        if (!TextUtils.isEmpty(model.getNianfen()) && !TextUtils.equals("0", model.getNianfen())) {
            // Any exception while parsing or formatting is caught and ignored, so the row keeps
            // the empty build time set above.
            try {
                if (!TextUtils.isEmpty(model.getNianfen()) && !TextUtils.equals("0", model.getNianfen())) {

                    // a 10-digit number is a Unix timestamp in seconds
                    if (Utils.isNumeric(model.getNianfen()) && model.getNianfen().length() == 10) {
                        // Seconds are multiplied by 1000 because Date takes milliseconds, e.g.
                        // 1600000000 becomes new Date(1600000000000L), which is then formatted
                        // with the YYYY_MM pattern.
                        holder.setText(R.id.tv_build_time, DateTimeUtils.formatDate(new Date(Long.parseLong(model.getNianfen()) * 1000), DateTimeUtils.DateFormat.YYYY_MM));
                    } else {
                        // Any other non-empty value, such as "2015" or a 9-digit number, is shown
                        // unchanged.
                        holder.setText(R.id.tv_build_time, model.getNianfen());
                    }
                }
            } catch (Exception e) {

            }
        }

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
