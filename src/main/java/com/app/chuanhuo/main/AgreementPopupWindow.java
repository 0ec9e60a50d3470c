/*
 * Centered consent popup shown on top of the current screen. The two links open the user agreement
 * and the privacy policy in WebNoTbsActivity, each with its own title. Cancel closes the popup and
 * exits every activity on the stack. Agree stores true under the agreement preference key, starts
 * the SDKs through App, and closes the popup.
 */
package com.app.chuanhuo.main;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.ui.WebNoTbsActivity;
import com.library.baseUi.BasePopupWindow;
import com.library.utils.AppActivityStackUtils;
import com.library.utils.PreferencesUtils;

public class AgreementPopupWindow extends BasePopupWindow {

    private TextView text_ship;
    private TextView text_goods;

    public AgreementPopupWindow(Context context) {
        super(context, R.layout.pop_agreement, Gravity.CENTER);
        initView();
    }

    private void initView() {
        TextView tv_text_agreement_yhxy = view.findViewById(R.id.text_agreement_yhxy);//用户协议
        TextView tv_text_agreement_yszc = view.findViewById(R.id.text_agreement_yszc);//隐私政策
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);//取消
        TextView tv_ok = view.findViewById(R.id.tv_ok);//同意

        tv_text_agreement_yhxy.setOnClickListener(this);
        tv_text_agreement_yszc.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click before the switch, so ids not listed below still reach
        // it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_agreement_yhxy:
                Intent agreementIntent = new Intent(mContext, WebNoTbsActivity.class);
                agreementIntent.putExtra("url", "http://www.shipping-info.example/yonghuxieyi.html");
                agreementIntent.putExtra("title", "用户协议");
                mContext.startActivity(agreementIntent);
                break;
            case R.id.text_agreement_yszc:
                Intent privacyIntent = new Intent(mContext, WebNoTbsActivity.class);
                privacyIntent.putExtra("title", "隐私政策");
                privacyIntent.putExtra("url", "http://www.shipping-info.example/yingsizhengce.html");
                mContext.startActivity(privacyIntent);
                break;
            case R.id.tv_cancel:
                dismiss();
                // Declining stores nothing, so the agreement flag stays unset, and the app is
                // ended through the activity stack helper.
                AppActivityStackUtils.getInstance().exit();
                break;
            case R.id.tv_ok:
                // The flag is written before initSDK, so SDK setup starts only after consent has
                // been recorded.
                PreferencesUtils.putBoolean(mContext, "agreement", true);
                //初始化SDK
                App.getInstance().initSDK();
                dismiss();
                break;
        }
    }
}
