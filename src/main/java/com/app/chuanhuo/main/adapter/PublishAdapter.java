/*
 * Supplies a vlayout section of mCount identical rows inflated from item_publish, and the
 * text_publish label in each row forwards its taps to the hosting MainActivity. The layout helper
 * given to the constructor arranges the section, and the short constructor uses a linear one.
 * setCount only stores the new number, so the list changes once the adapter is notified elsewhere.
 */
package com.app.chuanhuo.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.main.MainActivity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class PublishAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    /**
     * Number of rows getItemCount reports; zero leaves the section empty.
     */
    private int mCount;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * getItemViewType returns this for every position, and onCreateViewHolder inflates a row only
     * when it is handed this value.
     */
    private int mViewTypeItem;

    public PublishAdapter(Context context , int count) {
        this(context, new LinearLayoutHelper(),  count);
    }

    public PublishAdapter(Context context, LayoutHelper layoutHelper,  int count) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mCount = count;
        mViewTypeItem = Constants.PUBLISH_VIEW_TYPE;
    }
    public void setCount(int count){
        mCount = count;
    }



    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == mViewTypeItem)
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_publish, parent, false));
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {}

    @Override
    protected void onBindViewHolderWithOffset(BaseViewHolder holder, int position, int offset) {
        TextView text_publish =  holder.itemView.findViewById(R.id.text_publish);
        text_publish.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap reaches MainActivity only when the adapter was built with it as context;
                // with any other context it does nothing.
                if (mContext instanceof MainActivity){
                    ((MainActivity) mContext).onClick(view);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }
}
