/*
 * Shows the result of a WeChat payment and routes the user back afterward. On creation it sets up
 * the views, then creates the IWXAPI and hands it the launching Intent. The SDK reports back
 * through onResp, which shows the success or fail layout according to the error code. A later
 * Intent sent to this running activity goes through the same handler.
 */
package com.app.chuanhuo.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.Pay.PayActivity;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseBarActivity implements IWXAPIEventHandler {

    private TextView tv_fail;
    private TextView tv_success;

    private IWXAPI api;

    private LinearLayout layout_success;
    private LinearLayout layout_fail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        initView();
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest Intent rather than the one that first
        // started the activity.
        setIntent(intent);
        // Relies on api having been created in onCreate, which always runs before onNewIntent for
        // an instance.
        api.handleIntent(intent, this);
    }

    private void init() {
        initView();
        initWxPay();
    }

    private void initView() {
        setTitleText("微信支付结果");
        tv_fail = findViewById(R.id.tv_fail);
        tv_fail.setOnClickListener(this);
        layout_fail = findViewById(R.id.layout_fail);
        tv_success = findViewById(R.id.tv_success);
        tv_success.setOnClickListener(this);
        layout_success = findViewById(R.id.layout_success);
    }

    private void initWxPay() {
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onClick(View view) {
        // BaseBarActivity sees every click first, and then this switch handles the two result
        // buttons.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_fail:
                finish();
                break;
            case R.id.tv_success:
                // Only the success button closes the checkout under it; the fail button leaves it
                // open.
                startActivity(new Intent(this, PayActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                // finish() also closes this screen when there was no PayActivity in the task for
                // CLEAR_TOP to remove it with.
                finish();
                break;
        }
    }


    /**
     * Requests from WeChat are ignored; only responses change the screen.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only 0 shows the success layout, and -1 and -2 both show the fail layout; any other code
        // leaves the screen unchanged.
        switch (baseResp.errCode) {
            case -1:
                layout_fail.setVisibility(View.VISIBLE);
                break;
            case -2:
                layout_fail.setVisibility(View.VISIBLE);
                break;
            case 0:
                layout_success.setVisibility(View.VISIBLE);
                break;
        }
    }
}
