/*
 * Adds a one-row vlayout section from item_view_more, and a tap anywhere on that row opens
 * MoreActivity from the activity given to the constructor. getItemCount is fixed at one and the
 * SingleLayoutHelper built in the constructor places the row, so the section needs no data.
 */
package com.app.chuanhuo.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.main.MoreActivity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.utils.DensityUtils;

public class ViewMoreAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    private Activity mContext;
    private SingleLayoutHelper mLayoutHelper;
    /**
     * Starts at -1, but the constructor sets it to Constants.MORE_VIEW_TYPE before any lookup.
     */
    private int mViewTypeItem = -1;

    public ViewMoreAdapter(Activity context) {
        mContext = context;
        mLayoutHelper = new SingleLayoutHelper();
        // Only the top margin is given a computed value, from 0 dp; the other three sides are 0.
        mLayoutHelper.setMargin(0, DensityUtils.dp2px(context,0), 0,0);
        mViewTypeItem = Constants.MORE_VIEW_TYPE;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == mViewTypeItem)
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_view_more, parent, false));
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    protected void onBindViewHolderWithOffset(BaseViewHolder holder, int position, int offset) {
        // The whole itemView is the click target, and the listener is set again on each bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, MoreActivity.class));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
