/*
 * Binds history rows: each row is numbered from its place in the list and shows either a
 * placeholder or its start and end cities.
 */
package com.app.chuanhuo.search;

import android.widget.LinearLayout;

import com.app.chuanhuo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SearchHistoryAdaper extends BaseQuickAdapter<SearchHistoryModel, BaseViewHolder> {


    public SearchHistoryAdaper(List<SearchHistoryModel> data) {
        super(R.layout.item_search_history, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SearchHistoryModel item) {
        // indexOf matches by identity because the model does not override equals, so the third row
        // shows 3.
        helper.setText(R.id.tv_num,String.valueOf(getData().indexOf(item) + 1));
        // Both branches set every view because row views are reused; placeholders also mark
        // ly_search as selected.
        if (item.getTemp()){
            helper.setVisible(R.id.tv_temp,true);
            helper.setVisible(R.id.ly_content,false);
            LinearLayout linearLayout = helper.getView(R.id.ly_search);
            linearLayout.setSelected(true);
        }else {
            LinearLayout linearLayout = helper.getView(R.id.ly_search);
            linearLayout.setSelected(false);
            helper.setVisible(R.id.tv_temp,false);
            helper.setVisible(R.id.ly_content,true);
            helper.setText(R.id.tv_start,item.getStart());
            helper.setText(R.id.tv_end,item.getEnd());
        }
    }
}
