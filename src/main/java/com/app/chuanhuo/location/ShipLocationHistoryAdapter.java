/*
 * The adapter binds each history entry to an item_history row. Each row shows a 1-based number,
 * then either a placeholder label or the start and end cities, plus a check mark whose selected
 * state follows the entry's check flag.
 */
package com.app.chuanhuo.location;

import com.app.chuanhuo.R;
import com.app.chuanhuo.location.model.MhssModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ShipLocationHistoryAdapter extends BaseQuickAdapter<MhssModel, BaseViewHolder> {


    public ShipLocationHistoryAdapter(List<MhssModel> datas) {
        super(R.layout.item_history, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, MhssModel item) {
        // The number comes from indexOf on the backing list, plus one. The first entry shows "1".
        helper.setText(R.id.tv_num, String.valueOf(getData().indexOf(item) + 1));
        // Temp entries are placeholders with no cities, so the content row is hidden and only the
        // label is shown.
        if (item.getTemp()) {
            helper.setVisible(R.id.tv_temp, true);
            helper.setVisible(R.id.ly_content, false);
        } else {
            helper.setVisible(R.id.tv_temp, false);
            helper.setVisible(R.id.ly_content, true);
            helper.setText(R.id.tv_start, item.getCityNow());
            helper.setText(R.id.tv_end, item.getCity());
        }

        // The popup sets the check flag on item click. The selected state lets the image show its
        // checked drawable.
        if (item.getCheck()) {
            helper.getView(R.id.img_check).setSelected(true);
        } else {
            helper.getView(R.id.img_check).setSelected(false);
        }
    }
}
