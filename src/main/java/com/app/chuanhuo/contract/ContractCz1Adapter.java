/*
 * Supplies one vlayout section that shows ShipListModel entries as item_contract_cz rows, stacked
 * by a LinearLayoutHelper with a 10dp top margin and 5dp gaps. Every position reports the single
 * view type Constants.SHIP_VIEW_TYPE, which onCreateViewHolder matches in order to inflate the
 * row. Binding fills the route, date and tonnage texts, and a second bind step attaches a click
 * handler that passes the row to the listener set through setOnItemClickListener. The item count
 * follows the list's current size.
 */
package com.app.chuanhuo.contract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.ship.Model.ShipListModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.utils.DateTimeUtils;
import com.library.utils.DensityUtils;

import java.util.Date;
import java.util.List;

public class ContractCz1Adapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    /**
     * Kept by reference, so the caller's later changes to the list show once the adapter is
     * notified.
     */
    private List<ShipListModel> mData;
    private Context mContext;
    private int mCount = 0;
    private int mViewTypeItem = -1;
    private LinearLayoutHelper mLayoutHelper;
    private AdapterView.OnItemClickListener onItemClickListener;

    public ContractCz1Adapter(Context context, List<ShipListModel> data) {
        this(context,
                new LinearLayoutHelper(),
                1,
                new VirtualLayoutManager.LayoutParams(
                        VirtualLayoutManager.LayoutParams.MATCH_PARENT,
                        VirtualLayoutManager.LayoutParams.WRAP_CONTENT), data);

    }

    public ContractCz1Adapter(Context context, LinearLayoutHelper layoutHelper, int count,
                              VirtualLayoutManager.LayoutParams layoutParams, List<ShipListModel> data) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        // The margin and divider are written into the helper passed in, so a helper supplied by
        // the caller is changed too.
        mLayoutHelper.setMargin(0, DensityUtils.dp2px(mContext, 10), 0, 0);
        mLayoutHelper.setDividerHeight(DensityUtils.dp2px(mContext, 5));
        mCount = count;
        mData = data;
        mViewTypeItem = Constants.SHIP_VIEW_TYPE;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type yields null; getItemViewType returns only mViewTypeItem.
        if (viewType == mViewTypeItem) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contract_cz, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        holder.setText(R.id.text_qsg, mData.get(position).getSuozaidi());
        holder.setText(R.id.text_mdg, mData.get(position).getDaodadi());
        // 秒级时间戳补齐为毫秒
        holder.setText(R.id.text_rq, DateTimeUtils.formatDate(new Date(Long.parseLong(mData.get(position).getKaishiriqi() + "000")), DateTimeUtils.DateFormat.YYYY年MM月DD日));
        // Tonnage is shown with the unit 吨 appended.
        holder.setText(R.id.text_dw, mData.get(position).getDunwei() + "吨");


    }

    @Override
    protected void onBindViewHolderWithOffset(BaseViewHolder holder, final int position, int offsetTotal) {
        // Each bind installs a new handler that keeps this bind's position. The parent passed on
        // is null, and the id argument carries the row view's id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(null, holder.itemView, position, holder.itemView.getId());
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
        return mData.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // The click handler reads this field at click time, so a listener set after binding still
        // applies.
        this.onItemClickListener = onItemClickListener;
    }
}
