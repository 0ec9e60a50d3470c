/*
 * Lays out a grid of menu entries, spanCount columns wide, as a vlayout DelegateAdapter section.
 * Each cell shows its MenuItem's icon and name, with a hot or new badge for certain names. A tap
 * opens the item's activity and passes its url, type and name as extras. Opening
 * ShipLocationActivity goes through the user agreement popup until the agreement preference is
 * set.
 */
package com.app.chuanhuo.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.location.ShipLocationActivity;
import com.app.chuanhuo.main.AgreementPopupWindow;
import com.app.chuanhuo.main.model.MenuItem;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.utils.DensityUtils;
import com.library.utils.PreferencesUtils;

import java.util.List;

public class MenuAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    private Activity mContext;
    private GridLayoutHelper mLayoutHelper;
    private int mViewTypeItem = -1;
    private List<MenuItem> items;

    public MenuAdapter(Activity context, List<MenuItem> items, int spanCount) {
        this.mContext = context;
        // The column count comes from the caller, and cells fill the rows in list order, with a
        // five dp top margin above the grid.
        mLayoutHelper = new GridLayoutHelper(spanCount);
        mLayoutHelper.setMargin(0, DensityUtils.dp2px(mContext, 5), 0, 0);
        this.items = items;
        mViewTypeItem = Constants.MENU_VIEW_TYPE;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == mViewTypeItem) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false));
        } else {
            return null;
        }
    }

    @Override
    protected void onBindViewHolderWithOffset(BaseViewHolder holder, final int position, int offsetTotal) {
        ImageView img_menu = holder.itemView.findViewById(R.id.img_menu);
        img_menu.setImageResource(items.get(position).getIcon());
        // Both badges are hidden first so a recycled cell never keeps one from an earlier item.
        // The exact name matches below then turn on the hot badge for one entry and the new badge
        // for two others.
        holder.itemView.findViewById(R.id.img_hot).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.img_new).setVisibility(View.GONE);
        TextView text_menu = holder.itemView.findViewById(R.id.text_menu);
        text_menu.setText(items.get(position).getName());
        final MenuItem item = items.get(position);
        if (item.getName().equals("船舶定位")) {
            holder.itemView.findViewById(R.id.img_hot).setVisibility(View.VISIBLE);
        }
        if (item.getName().equals("合同助手") || item.getName().equals("协助找船")) {
            holder.itemView.findViewById(R.id.img_new).setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Class activity = items.get(position).getActivity();
                // An item without an activity class does nothing when tapped.
                if (activity != null) {
                    Intent intent = new Intent(mContext, activity);
                    // Each extra is added only when its value is neither null nor empty, so the
                    // target screen finds the key missing rather than holding an empty string.
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        intent.putExtra("url", item.getUrl());
                    }
                    if (!TextUtils.isEmpty(item.getType())) {
                        intent.putExtra("news_type", item.getType());
                    }
                    if (!TextUtils.isEmpty(item.getName())) {
                        intent.putExtra("title", item.getName());
                    }

                    // Ship location requires the user agreement to be accepted first
                    if (activity == ShipLocationActivity.class &&
                            !PreferencesUtils.getBoolean(mContext, "agreement", false)) {
                        // The preference reads false when it was never stored. In that case the
                        // popup is shown at offset 0,0 in the tapped view's window, and the intent
                        // built above is not started.
                        AgreementPopupWindow agreementPopupWindow = new AgreementPopupWindow(mContext);
                        agreementPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
                    } else {
                        mContext.startActivity(intent);
                    }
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
        // The cell count follows the items list, which must not be null.
        return items.size();
    }

    /**
     * Left empty because cells are filled in and given their click handlers in
     * onBindViewHolderWithOffset.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
    }
}
