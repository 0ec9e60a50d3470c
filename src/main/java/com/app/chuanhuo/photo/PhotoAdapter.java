/*
 * Read-only photo grid for detail pages. BaseQuickAdapter inflates item_photo for each string in
 * data, and convert hands that string, a URL or a local path, to Glide for the cell's image.
 */
package com.app.chuanhuo.photo;

import android.widget.ImageView;

import com.app.chuanhuo.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 详情页的图片格子（网络地址或本地路径）
 */
public class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PhotoAdapter(List<String> data) {
        super(R.layout.item_photo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView img_photo = helper.getView(R.id.img_photo);
        Glide.with(getContext()).load(item).into(img_photo);
    }
}
