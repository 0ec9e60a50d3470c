/*
 * Binds each friend to an item_friends_my row with its name, mobile number and an avatar loaded
 * through ImageLoader, with the head drawable as both placeholder and error image.
 */
package com.app.chuanhuo.message;

import android.text.TextUtils;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.message.model.FriendsModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.image.ILoader;
import com.library.image.ImageLoader;

import java.util.List;

public class MyFriendsAdapter extends BaseQuickAdapter<FriendsModel, BaseViewHolder> {

    public MyFriendsAdapter(List data) {
        super(R.layout.item_friends_my,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendsModel item) {
        helper.setText(R.id.text_name,item.getUname());
        helper.setText(R.id.text_mobile,item.getShouji());

        // An empty face shows the head drawable, so a recycled row drops the last friend's avatar.
        String url = item.getFace();
        if (!TextUtils.isEmpty(url)){
            // getImagePath turns the stored face value into the address that is loaded.
            String imgUrl = Utils.getInstance().getImagePath(url);
            ILoader.Options options = new ILoader.Options(R.drawable.head,R.drawable.head);
            ImageLoader.getLoader().loadNet(helper.getView(R.id.img_head),imgUrl, options);
        } else {
            ImageLoader.getLoader().loadNet(helper.getView(R.id.img_head), null, new ILoader.Options(R.drawable.head, R.drawable.head));
        }
    }
}
