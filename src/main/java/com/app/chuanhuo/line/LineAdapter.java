/*
 * Fills each item_line row from a LineListModel. After the base BaseListAdapter binding runs, it
 * puts the title in tv_name and the two zx names in tv_start and tv_end. setShowStar only stores a
 * flag; convert does not read it.
 */
package com.app.chuanhuo.line;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.ui.BaseListAdapter;
import com.app.chuanhuo.line.model.LineListModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class LineAdapter extends BaseListAdapter<LineListModel, BaseViewHolder> {
    private boolean showStar;

    public LineAdapter(List data) {
        super(R.layout.item_line, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LineListModel item) {
        super.convert(helper, item);

        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_start, item.getZxName());
        helper.setText(R.id.tv_end, item.getZxName2());
    }

    public void setShowStar(boolean showStar) {
        this.showStar = showStar;
    }
}
