/*
 * Binds each PriceModel into a grid cell showing its name, its day count with a 天 suffix, and its
 * amount, and styles the cell from its select flag.
 */
package com.app.chuanhuo.Pay;

import com.app.chuanhuo.R;
import com.app.chuanhuo.main.model.PriceModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PriceAdaper extends BaseQuickAdapter<PriceModel,BaseViewHolder> {
    public PriceAdaper(List<PriceModel> data) {
        super(R.layout.item_price, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceModel item) {
        helper.setText(R.id.tv_name,item.getPname());
        helper.setText(R.id.tv_days,item.getExptime()+"天");
        helper.setText(R.id.tv_price,item.getMoney());
        // Each bind resets the selected state of the cell and the line view, and the view_bg
        // color, from the flag, so recycled cells do not keep a previous cell's look.
        helper.itemView.setSelected(item.isSelect());
        if(item.isSelect()){
            helper.getView(R.id.view_bg).setBackgroundResource(R.color.color_E5F4FF);
        }else{
            helper.getView(R.id.view_bg).setBackgroundResource(R.color.white);
        }
        helper.getView(R.id.line).setSelected(item.isSelect());
    }
}
