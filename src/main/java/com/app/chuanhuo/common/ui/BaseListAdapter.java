package com.app.chuanhuo.common.ui;

import android.view.View;

import com.app.chuanhuo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Adapter of the paged lists. Implementing LoadMoreModule gives the lists getLoadMoreModule().
 * In manage mode each row shows its layout_manage bar (tv_edit, tv_delete, tv_publish), whose
 * clicks the list screen handles.
 */
public class BaseListAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> implements LoadMoreModule {

    private boolean manage;

    public BaseListAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.tv_edit, R.id.tv_delete, R.id.tv_publish);
    }

    public void setManage(boolean manage) {
        this.manage = manage;
    }

    @Override
    protected void convert(VH helper, T item) {
        // Rows without a manage bar (for example a picker reusing the row) are left alone.
        View layout_manage = helper.getViewOrNull(R.id.layout_manage);
        if (layout_manage != null) {
            layout_manage.setVisibility(manage ? View.VISIBLE : View.GONE);
        }
    }
}
