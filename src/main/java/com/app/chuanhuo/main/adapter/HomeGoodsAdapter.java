/*
 * Shows a list of goods postings as a vertical vlayout DelegateAdapter section, with one
 * item_goods_home row per GoodsListModel. onBindViewHolder fills in the row's route, loading date,
 * title, tonnage and badge icon. onBindViewHolderWithOffset attaches the click handlers. A tap on
 * the row opens GoodsDetailActivity with the posting's aid. Taps on the edit, delete, publish and
 * search views go to the listener set through setOnItemClickListener. The row count comes from the
 * shared data list, so that list must not be null.
 */
package com.app.chuanhuo.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.goods.GoodsDetailActivity;
import com.app.chuanhuo.goods.model.GoodsListModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.utils.DateTimeUtils;
import com.library.utils.DensityUtils;

import java.util.Date;
import java.util.List;

public class HomeGoodsAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    private Context mContext;
    private LinearLayoutHelper mLayoutHelper;
    private List<GoodsListModel> mData;
    private int mCount = 0;
    private int mViewTypeItem = -1;
    /**
     * Receives taps on the row's buttons. It is optional, because each handler checks it for null
     * before calling it.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public HomeGoodsAdapter(Context context, List<GoodsListModel> list) {
        this(context, new LinearLayoutHelper(), 1, new VirtualLayoutManager.LayoutParams(
                VirtualLayoutManager.LayoutParams.MATCH_PARENT,
                VirtualLayoutManager.LayoutParams.WRAP_CONTENT), list);
    }

    public HomeGoodsAdapter(Context context, LinearLayoutHelper layoutHelper, int count, VirtualLayoutManager.LayoutParams layoutParams,
                            List<GoodsListModel> data) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        // Puts a five dp top margin above the section and five dp dividers between rows, converted
        // to pixels for this context.
        this.mLayoutHelper.setMargin(0, DensityUtils.dp2px(mContext, 5), 0, 0);
        this.mLayoutHelper.setDividerHeight(DensityUtils.dp2px(mContext, 5));
        this.mCount = count;
        this.mData = data;
        mViewTypeItem = Constants.GOODS_VIEW_TYPE;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the goods view type gets a holder, and any other type returns null.
        if (viewType == mViewTypeItem) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_goods_home, parent, false));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setText(R.id.tv_start, mData.get(position).getDangqian());
        holder.setText(R.id.tv_end, mData.get(position).getMudidi());
        // getTime1 is treated as whole seconds. Adding three zeros to the text turns it into
        // milliseconds before parsing, so "1700" becomes 1700000. A null value becomes the text
        // null000, and a non-numeric value also makes parseLong throw.
        Date dateObj = new Date(Long.parseLong(mData.get(position).getTime1() + "000"));
        String dateStr = DateTimeUtils.formatDate(dateObj, DateTimeUtils.DateFormat.YYYY_MM_DD);
        // Drops the first five characters of the formatted date, which for a four-digit year
        // followed by one separator leaves only the month and day. It then adds the loading
        // suffix.
        dateStr = dateStr.substring(5, dateStr.length()) + "日装";
        holder.setText(R.id.tv_date, dateStr);
        holder.setText(R.id.tv_name, mData.get(position).getTitle());
        holder.setText(R.id.tv_weight, "货物吨位：" + mData.get(position).getDunwei());

        // The icon is hidden first so a recycled row does not keep an earlier badge. Each later
        // check overwrites the one before it, so a verified posting always shows real_name, even
        // when publishSos is "1" or "2".
        holder.setVisible(R.id.img_icon, false);
        if ("1".equals(mData.get(position).getPublishSos())) {
            holder.setImageResource(R.id.img_icon, R.drawable.company);
            holder.setVisible(R.id.img_icon, true);
        }
        if ("2".equals(mData.get(position).getPublishSos())) {
            holder.setImageResource(R.id.img_icon, R.drawable.real_ship);
            holder.setVisible(R.id.img_icon, true);
        }

        if (mData.get(position).isVerify()) {
            holder.setImageResource(R.id.img_icon, R.drawable.real_name);
            holder.setVisible(R.id.img_icon, true);
        }
    }

    @Override
    protected void onBindViewHolderWithOffset(BaseViewHolder holder, int position, int offsetTotal) {
        // Each handler captures position at bind time and passes it as the third argument. The
        // fourth argument carries the clicked view's resource id, so one listener can tell the
        // buttons apart. The parent argument is always null.
        final TextView tv_edit = holder.itemView.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, tv_edit, position, R.id.tv_edit);
                }
            }
        });
        final TextView tv_delete = holder.itemView.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, tv_delete, position, R.id.tv_delete);
                }
            }
        });
        final TextView tv_publish = holder.itemView.findViewById(R.id.tv_publish);
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, tv_publish, position, R.id.tv_publish);
                }
            }
        });
        // A tap on the row itself skips the listener and opens the detail screen directly. The
        // posting is looked up by the captured position when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsListModel goodsListModel = mData.get(position);
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("aid", goodsListModel.getAid());
                mContext.startActivity(intent);
            }
        });
        TextView tv_search = holder.itemView.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, tv_search, position, R.id.tv_search);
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
        // The row count follows the shared list, so after the caller changes it, the adapter must
        // be notified before the rows refresh.
        return mData.size();
    }

    /**
     * Replaces any earlier listener. Passing null stops button taps from being forwarded, while
     * row taps still open the detail screen.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
