/*
 * Binds each Contract to an item_contract row. The contract's content string is parsed as JSON
 * into a ContractModel, whose fields fill the name, phone, route, quantity and cargo texts, while
 * the update time comes from the Contract itself. The phone and delete views are registered for
 * child clicks.
 */
package com.app.chuanhuo.contract;

import android.text.TextUtils;

import com.app.chuanhuo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.library.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class ContractAdapter extends BaseQuickAdapter<Contract, BaseViewHolder> implements LoadMoreModule {

    public ContractAdapter(List<Contract> data) {
        super(R.layout.item_contract, data);
        addChildClickViewIds(R.id.tv_mobile, R.id.tv_del);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Contract model) {
        // A new Gson instance parses the content again on every bind.
        ContractModel contractModel = new Gson().fromJson(model.getContent(), ContractModel.class);
        baseViewHolder.setText(R.id.tv_name, contractModel.getTyfxm());
        baseViewHolder.setText(R.id.tv_mobile, contractModel.getTyfdh());
        // The update time is read as milliseconds; when it is empty, tv_time is skipped and keeps
        // its previous text.
        if (!TextUtils.isEmpty(model.getUpdatetime()))
            baseViewHolder.setText(R.id.tv_time, DateTimeUtils.formatDate(new Date(Long.parseLong(model.getUpdatetime())), DateTimeUtils.DateFormat.YYYY_MM_DD));
        baseViewHolder.setText(R.id.tv_start, contractModel.getStart());
        baseViewHolder.setText(R.id.tv_end, contractModel.getEnd());
        baseViewHolder.setText(R.id.tv_tyl, contractModel.getQuantity());
        baseViewHolder.setText(R.id.tv_hwmc, contractModel.getCargo());
    }
}
