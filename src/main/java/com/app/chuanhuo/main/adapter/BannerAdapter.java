/*
 * Supplies a vlayout DelegateAdapter section that holds an image carousel built from a list of
 * BannersModel. The constructor fixes the layout helper, the row count and the view type.
 * onCreateViewHolder inflates the banner layout only for that view type, and each bind sets up the
 * carousel again through initBanner. The carousel loads each model's image with Glide. A tap opens
 * WebActivity with that model's link and title. The image source and the click handler share the
 * same list, so their positions match.
 */
package com.app.chuanhuo.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.WebActivity;
import com.app.chuanhuo.main.model.BannersModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class BannerAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private List<BannersModel> mData;
    /**
     * Number of rows this section reports. The short constructor sets it to 1, so the whole list
     * appears as one carousel rather than one row per banner.
     */
    private int mCount = 0;
    private int mViewTypeItem = -1;

    public BannerAdapter(Context context, List<BannersModel> list) {
        this(context, new LinearLayoutHelper(), 1, list);
    }

    public BannerAdapter(Context context, LayoutHelper layoutHelper, int count, List<BannersModel> data) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mCount = count;
        this.mData = data;
        mViewTypeItem = Constants.BANNER_VIEW_TYPE;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == mViewTypeItem) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_banner, parent, false));
        } else {
            return null;
        }
    }

    @Override
    protected void onBindViewHolderWithOffset(BaseViewHolder holder, int position, int offsetTotal) {
        // Every bind sets the loader, the listener and the images again on the same Banner view,
        // so a recycled holder picks up the current contents of mData.
        initBanner(holder);
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    private void initBanner(BaseViewHolder holder) {
        // 实例化对象
        Banner banner = holder.itemView.findViewById(R.id.banner);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner library passes each element of mData back as the path, and any
                // element that is not a BannersModel is left blank. The model's image path is
                // added to the end of a fixed site address before loading.
                if (path instanceof BannersModel) {
                    String imgUrl = "http://www.shipping-portal.example" + ((BannersModel) path).getImgurl();
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(context).load(imgUrl).into(imageView);
                }
            }
        });

        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.isAutoPlay(true);
        // Pages advance automatically, with 3000 ms between them.
        banner.setDelayTime(3000);

        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes mData directly. This holds only because the same list was
                // passed to setImages below, so the carousel's order is the list's order.
                BannersModel bannersModel = mData.get(position);
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", bannersModel.getLinkurl());
                intent.putExtra("title", bannersModel.getTitle());
                mContext.startActivity(intent);
            }
        });

        banner.setImages(mData);

        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Left empty because all binding for this section happens in onBindViewHolderWithOffset.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
    }
}
