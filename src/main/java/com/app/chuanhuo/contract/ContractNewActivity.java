package com.app.chuanhuo.contract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.google.gson.Gson;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;

/**
 * 新建合同: a form of the contract's fields, saved as the ContractModel JSON in a new Contract.
 */
public class ContractNewActivity extends BaseBarActivity {

    private EditText ed_tyfxm, ed_tyfdh, ed_start, ed_end, ed_cargo, ed_quantity;
    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_new);
        initView();
    }

    private void initView() {
        setTitleText("新建合同");
        ed_tyfxm = findViewById(R.id.ed_tyfxm);
        ed_tyfdh = findViewById(R.id.ed_tyfdh);
        ed_start = findViewById(R.id.ed_start);
        ed_end = findViewById(R.id.ed_end);
        ed_cargo = findViewById(R.id.ed_cargo);
        ed_quantity = findViewById(R.id.ed_quantity);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_submit) {
            submit();
        }
    }

    private void submit() {
        // The contract list shows the shipper's name and phone, so both are needed.
        String tyfxm = ed_tyfxm.getText().toString().trim();
        if (TextUtils.isEmpty(tyfxm)) {
            showToast("请填写托运方姓名");
            return;
        }
        String tyfdh = ed_tyfdh.getText().toString().trim();
        if (TextUtils.isEmpty(tyfdh)) {
            showToast("请填写托运方电话");
            return;
        }
        ContractModel model = new ContractModel();
        model.setTyfxm(tyfxm);
        model.setTyfdh(tyfdh);
        model.setStart(ed_start.getText().toString().trim());
        model.setEnd(ed_end.getText().toString().trim());
        model.setCargo(ed_cargo.getText().toString().trim());
        model.setQuantity(ed_quantity.getText().toString().trim());
        Contract contract = new Contract();
        contract.setContent(new Gson().toJson(model));

        tv_submit.setClickable(false);
        startWaitingDialog();
        bindDisposable(EasyHttp.post("contract/insert").params(contract).execute(new CallBack<String>() {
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
                tv_submit.setClickable(true);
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
}
