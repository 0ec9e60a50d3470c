/*
 * Confirms a membership order and pays for it through WeChat or Alipay. init reads typeid from the
 * launching intent and, when it is present, queryData posts to pay/getPayInfo. The returned
 * OrderInfoModel fills the order fields and is kept, because submit refuses to pay until it
 * exists. submit picks wxPay or aliPay from the checked radio button, and each posts typeid and
 * the order number to its own endpoint. The Alipay order string runs through the SDK on an io
 * thread, with its status shown on the main thread, while the WeChat request is handed to the
 * WeChat app and the screen closes when onNewIntent brings it back.
 */
package com.app.chuanhuo.Pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.app.chuanhuo.R;
import com.app.chuanhuo.Pay.model.AliPayResult;
import com.app.chuanhuo.Pay.model.OrderInfoModel;
import com.app.chuanhuo.Pay.model.PayRequest;
import com.app.chuanhuo.Pay.model.PreWxPayModel;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 类描述:付款提交页面
 */
public class PayActivity extends BaseBarActivity implements View.OnClickListener{

    private TextView tv_notice,tv_title,tv_order,tv_name,tv_price,tv_submit;
    private LinearLayout ly_area;
    private RadioGroup group_pay;
    private RadioButton radio_weixin,radio_alipay;
    /**
     * Plan id from the launching intent; when it is empty or null, both the order lookup and
     * payment are skipped.
     */
    private String typeid;
    /**
     * Null until pay/getPayInfo succeeds; it supplies the order number that both payment calls
     * send.
     */
    private OrderInfoModel orderInfoModel;//订单信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        init();
    }

    private void init(){
        typeid=getIntent().getStringExtra("typeid");
        initView();
        // Without an id no request is made and the order fields stay blank.
        if(!TextUtils.isEmpty(typeid)){
            queryData();
        }else{
            showToast("订单号获取失败");
        }
    }

    private void initView(){
        setTitleText("订单确认");
        tv_notice=findViewById(R.id.tv_notice);
        tv_title=findViewById(R.id.tv_title);
        tv_order=findViewById(R.id.tv_order);
        tv_name=findViewById(R.id.tv_name);
        tv_price=findViewById(R.id.tv_price);
        radio_weixin=findViewById(R.id.radio_weixin);
        radio_alipay=findViewById(R.id.radio_alipay);
        group_pay=findViewById(R.id.group_pay);
        ly_area=findViewById(R.id.ly_area);
        tv_submit=findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        // The notice is parsed from HTML so that parts of it can be underlined and colored.
        tv_notice.setText(Html.fromHtml("您申请购买的产品如下，确定无误后点击“<u><font color='#209BEA'>购买并支付</font></u>” 按钮进行网上支付，如果支付失败，请与客服<font color='#209BEA'>10000000000</font>联系，qq<font color='#209BEA'>100000000</font>"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.tv_submit){
            // Ignores rapid repeat taps, so one press does not start two payment requests.
            if(Utils.getInstance().isFastClick()){
                return;
            }
            submit();
        }
    }

    /**
     * 询价
     */
    private void queryData(){
        PayRequest request=new PayRequest();
        request.setTypeId(typeid);
        bindDisposable(EasyHttp.post("pay/getPayInfo")
                .params(request)
                .execute(new CallBack<OrderInfoModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(OrderInfoModel model) {
                        // Stored even when null, so an empty reply keeps submit from paying.
                        orderInfoModel=model;
                        if(orderInfoModel!=null){
                            tv_order.setText(orderInfoModel.getOrderNo());
                            tv_name.setText(orderInfoModel.getOrderInfo());
                            tv_price.setText(orderInfoModel.getPrice()+"元");
                        }
                    }
                }));
    }

    private void submit(){
        // Both checks are needed because the payment requests read orderInfoModel's order number
        // and send typeid.
        if(TextUtils.isEmpty(typeid) || orderInfoModel==null){
            return;
        }
        //获取选中ID
        int id=group_pay.getCheckedRadioButtonId();
        // With neither button checked, the id matches no case and nothing happens.
        switch (id){
            case R.id.radio_weixin:
                wxPay();
                break;
            case R.id.radio_alipay:
                aliPay();
                break;
        }
    }

    /**
     * 支付宝支付
     */
    private void aliPay(){
        PayRequest request=new PayRequest();
        request.setTypeId(typeid);
        request.setOrderNo(orderInfoModel.getOrderNo());
        bindDisposable(EasyHttp.post("pay/alipay")
                .params(request)
                .execute(new CallBack<OrderInfoModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(OrderInfoModel model) {
                        if(model!=null){
                            // payV2 blocks while the Alipay flow runs, so it is moved to an io
                            // thread and its result is delivered back on the main thread for the
                            // UI work.
                            bindDisposable(Flowable.just(model.getPayUrl())
                                    .map(new Function<String, Map<String, String>>() {
                                        @Override
                                        public Map<String, String> apply(String payUrl) throws Exception {
                                            PayTask alipay = new PayTask(PayActivity.this);
                                            // The second argument asks the SDK to show its own
                                            // loading view; the returned map of status fields is
                                            // parsed by AliPayResult.
                                            Map<String, String> result = alipay.payV2(payUrl, true);
                                            return result;
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Map<String, String>>() {
                                        @Override
                                        public void accept(Map<String, String> s) throws Exception {
                                            AliPayResult aliPayResult=new AliPayResult(s);
                                            showAlipayResult(aliPayResult.getResultStatus());
                                        }
                                    }));
                        }
                    }
                }));
    }

    /**
     * 显示支付宝支付结果
     * @param status
     */
    private void showAlipayResult(String status){
        // Codes are matched exactly as strings; a status not listed here shows nothing.
        switch (status){
            // Only success closes the screen; failure shows a dialog and the other listed codes
            // show a short toast, leaving the screen open for another attempt.
            case "9000":
                showConfirmDialog("支付成功");
                finish();
                break;
            case "8000":
                Toast.makeText(this,"正在处理中",Toast.LENGTH_SHORT).show();
                break;
            case "4000":
                showConfirmDialog("支付失败");
                break;
            case "5000":
                Toast.makeText(this,"重复请求",Toast.LENGTH_SHORT).show();
                break;
            case "6001":
                Toast.makeText(this,"已取消支付",Toast.LENGTH_SHORT).show();
                break;
            case "6002":
                Toast.makeText(this,"网络连接出错",Toast.LENGTH_SHORT).show();
                break;
            case "6004":
                Toast.makeText(this,"正在处理中",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 微信支付
     */
    private void wxPay(){
        PayRequest request=new PayRequest();
        request.setTypeId(typeid);
        request.setOrderNo(orderInfoModel.getOrderNo());
        bindDisposable(EasyHttp.post("pay/wxPay")
                .params(request)
                .execute(new CallBack<PreWxPayModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(PreWxPayModel model) {
                        if(model!=null){
                            // A WeChat API handle is created for each payment using the app id
                            // from Constants, while the request itself carries the appid returned
                            // by the server.
                            IWXAPI wxapi= WXAPIFactory.createWXAPI(PayActivity.this,Constants.APP_ID);

                            PayReq request=new PayReq();
                            request.appId = model.getAppid();
                            request.partnerId = model.getPartnerid();
                            request.prepayId= model.getPrepayid();
                            // The package field is a fixed value for WeChat app payments rather
                            // than a value from the server.
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr= model.getNoncestr();
                            request.timeStamp= model.getTimestamp();
                            request.sign= model.getSign();
                            // This only hands the request to the WeChat app; the payment result is
                            // not read here.
                            wxapi.sendReq(request);
                        }
                    }
                }));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // WXPayEntryActivity brings this screen back after a WeChat success; WeChat, not this
        // screen, starts it, so it cannot answer with a result.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes when a screen started for a result reports RESULT_OK; any other result code
        // leaves this screen open.
        if(resultCode==RESULT_OK){
            finish();
        }
    }
}
