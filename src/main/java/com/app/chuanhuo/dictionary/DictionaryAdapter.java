/*
 * Binds each Dictionary to the item_dictionary row layout and shows only its label in the tv_label
 * view.
 */
package com.app.chuanhuo.dictionary;

import com.app.chuanhuo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 输入联想列表，显示字典项名称
 */
public class DictionaryAdapter extends BaseQuickAdapter<Dictionary, BaseViewHolder> {
    public DictionaryAdapter(List<Dictionary> data) {
        super(R.layout.item_dictionary, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Dictionary item) {
        // Only the label is shown. The value stays on the item for whoever handles the click.
        helper.setText(R.id.tv_label, item.getLabel());
    }
}
