/*
 * Adds a fixed block of the item_mate layout as a vlayout DelegateAdapter section, using a
 * single-item layout helper with a five dp top margin. Neither bind method writes anything into
 * the view, so the block shows only what the layout itself contains, and it appears only after
 * setItemCount gives it a count.
 */
package com.app.chuanhuo.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.utils.DensityUtils;

public class MateAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    private Activity mContext;
    private SingleLayoutHelper mLayoutHelper;
    /**
     * Starts at 0, so the section shows nothing until setItemCount is called. The caller then
     * needs to notify the adapter before the change appears.
     */
    private int itemCount;
    private int mViewTypeItem = -1;

    public MateAdapter(Activity context) {
        this.mContext = context;
        mLayoutHelper = new SingleLayoutHelper();
        mLayoutHelper.setMargin(0, DensityUtils.dp2px(mContext, 5), 0, 0);
        mViewTypeItem = Constants.MATE_VIEW_TYPE;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the mate view type gets a holder, and any other type returns null.
        if (viewType == mViewTypeItem) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mate, parent, false));
        } else {
            return null;
        }
    }

    @Override
    protected void onBindViewHolderWithOffset(BaseViewHolder holder, int position, int offsetTotal) {
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
    }
}
