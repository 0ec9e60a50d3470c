/*
 * Draws each saved fuzzy-search slot as a numbered row. Placeholder slots show only the tv_temp
 * view, while filled slots show their cities, tonnage range, type label and time label.
 */
package com.app.chuanhuo.location;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.app.chuanhuo.R;
import com.app.chuanhuo.location.model.MhssModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MhssAdaper extends BaseQuickAdapter<MhssModel, BaseViewHolder> {



    public MhssAdaper(List<MhssModel> data) {
        super(R.layout.item_mhss_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MhssModel item) {
        // The row number is the item's index in the adapter data plus one, so the third slot shows
        // "3".
        int  num=getData().indexOf(item);
        helper.setText(R.id.tv_num,String.valueOf(num+1));

        // Each branch sets ly_search's selected state and both visibilities, because a recycled
        // row may still carry the other branch's state. Selected is true only for placeholders.
        if (item.getTemp()){
            helper.setVisible(R.id.tv_temp,true);
            helper.setVisible(R.id.ly_content,false);
            LinearLayout  ly_search=helper.getView(R.id.ly_search);
            ly_search.setSelected(true);

        }else{
            LinearLayout  ly_search=helper.getView(R.id.ly_search);
            ly_search.setSelected(false);
            helper.setVisible(R.id.tv_temp,false);
            helper.setVisible(R.id.ly_content,true);
            helper.setText(R.id.tv_start, item.getCityNow());
            // An empty end city is shown as "不限", while the start city is shown as stored.
            if (TextUtils.isEmpty(item.getCity())){
                helper.setText(R.id.tv_end, "不限");
            }else{
                helper.setText(R.id.tv_end, item.getCity());
            }


            // The tonnage block is hidden first and shown only when both bounds are non-empty, so
            // a recycled row cannot keep an earlier range.
            helper.setVisible(R.id.ly_dw,false);
            if (!TextUtils.isEmpty(item.getLowerUnit())&&!TextUtils.isEmpty(item.getUpperUnit())){
                helper.setVisible(R.id.ly_dw,true);
                helper.setText(R.id.tv_dw_low,item.getLowerUnit());
                helper.setText(R.id.tv_dw_low_up,item.getUpperUnit());
            }

            // Type codes use the same mapping as MhssActivity's radio group, and other codes set
            // no text.
            switch (item.getType()){
                case "0":
                    helper.setText(R.id.tv_cblx,"不限");
                    break;


                case "2":
                    helper.setText(R.id.tv_cblx,"船舶档案");
                    break;

                case "1":
                    helper.setText(R.id.tv_cblx,"近期空船");
                    break;

            }

            // Time codes "0" to "4" map to labels for no limit, 2, 24, 48 and 72 hours, the same
            // labels onItemClick puts in tv_time.
            switch (item.getTimeType()){
                case "0":
                    helper.setText(R.id.tv_gxsj,"不限");
                    break;


                case "1":
                    helper.setText(R.id.tv_gxsj,"2小时以内");
                    break;

                case "2":
                    helper.setText(R.id.tv_gxsj,"24小时以内");
                    break;


                case "3":
                    helper.setText(R.id.tv_gxsj,"48小时以内");
                    break;


                case "4":
                    helper.setText(R.id.tv_gxsj,"72小时以内");
                    break;

            }


        }

    }
}
