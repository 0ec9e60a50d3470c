/*
 * Binds each ApplyModel to an item_add_friend row, filling the name and mobile text, showing an
 * accept button only for applicants who are not yet friends, and loading the avatar through
 * ImageLoader.
 */
package com.app.chuanhuo.message;

import android.text.TextUtils;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.message.model.ApplyModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.image.ILoader;
import com.library.image.ImageLoader;

import java.util.List;

public class NewFriendAdapter extends BaseQuickAdapter<ApplyModel, BaseViewHolder> {
    public NewFriendAdapter(List<ApplyModel> data) {
        super(R.layout.item_add_friend, data);
        // Registers the accept button as a child click view, so taps on it reach the adapter's
        // child click listener rather than the row click listener.
        addChildClickViewIds(R.id.text_accept);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyModel item) {
        helper.setText(R.id.text_name, item.getUname());

        helper.setText(R.id.text_mobile, item.getShouji());

        // Both branches set the visibility because rows are recycled, and a row last bound to a
        // friend would otherwise keep its accept button hidden.
        if (item.isFriend()) {
            helper.setVisible(R.id.text_accept, false);
        } else {
            helper.setVisible(R.id.text_accept, true);
        }


        // The network load runs only when a face path is present; otherwise the row shows the
        // head drawable instead of the last applicant's avatar.
        if (!TextUtils.isEmpty(item.getFace())) {
            String imgUrl = Utils.getInstance().getImagePath(item.getFace());
            ILoader.Options options = new ILoader.Options(R.drawable.head, R.drawable.head);
            ImageLoader.getLoader().loadNet(helper.getView(R.id.img_head), imgUrl, options);
        } else {
            ImageLoader.getLoader().loadNet(helper.getView(R.id.img_head), null, new ILoader.Options(R.drawable.head, R.drawable.head));
        }
    }
}
