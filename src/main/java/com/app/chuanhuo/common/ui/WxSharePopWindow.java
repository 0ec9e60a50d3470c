/*
 * Centered popup inviting the user to share to WeChat Moments, with the view count in its message.
 * Share calls WxUtils.wxShare with the popup's context and closes it; cancel just closes it.
 */
package com.app.chuanhuo.common.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.wxapi.WxUtils;
import com.library.baseUi.BasePopupWindow;

/**
 * 浏览量每满一百次时提示分享到微信朋友圈
 */
public class WxSharePopWindow extends BasePopupWindow {

    /**
     * BaseDetailActivity 两个参数都传浏览量，提示语只用 viewedCount
     */
    public WxSharePopWindow(Context context, int viewedCount, int count) {
        super(context, R.layout.pop_wx_share, Gravity.CENTER);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        // With viewedCount 200 the message reads "该信息浏览量已达200次，分享到朋友圈，让更多人看到吧".
        tv_msg.setText("该信息浏览量已达" + viewedCount + "次，分享到朋友圈，让更多人看到吧");
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_share:
                new WxUtils().wxShare(mContext);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
