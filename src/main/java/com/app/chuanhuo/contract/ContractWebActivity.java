package com.app.chuanhuo.contract;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.google.gson.Gson;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;

import org.json.JSONObject;

/**
 * The contract template (assets/contract.html) to fill in. Given "model", the page shows that
 * contract and a save updates it; otherwise a save adds a new contract. The page's 保存 button calls
 * save() on the "contract" interface with the ContractModel JSON.
 */
public class ContractWebActivity extends BaseBarActivity {

    private WebView webView;
    private Contract contract;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_web);
        setTitleText(getIntent().getStringExtra("title"));
        contract = (Contract) getIntent().getSerializableExtra("model");

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new ContractInterface(), "contract");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (contract != null && !TextUtils.isEmpty(contract.getContent())) {
                    view.evaluateJavascript("setContract(" + JSONObject.quote(contract.getContent()) + ")", null);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private void save(String json) {
        ContractModel model = new Gson().fromJson(json, ContractModel.class);
        if (TextUtils.isEmpty(model.getTyfxm())) {
            showToast("请填写托运方姓名");
            return;
        }
        if (TextUtils.isEmpty(model.getTyfdh())) {
            showToast("请填写托运方电话");
            return;
        }
        // A contract opened from the list is updated in place (it carries its id); a blank
        // template becomes a new one.
        Contract request = contract == null ? new Contract() : contract;
        request.setContent(json);
        startWaitingDialog();
        bindDisposable(EasyHttp.post(contract == null ? "contract/insert" : "contract/update").params(request).execute(new CallBack<String>() {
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
                toLogin(e.getCode());
            }

            @Override
            public void onSuccess(String s) {
                setResult(10000);
                finish();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    private class ContractInterface {
        /**
         * Called by the page on its own thread; the work is moved to the main thread.
         */
        @JavascriptInterface
        public void save(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ContractWebActivity.this.save(json);
                }
            });
        }
    }
}
