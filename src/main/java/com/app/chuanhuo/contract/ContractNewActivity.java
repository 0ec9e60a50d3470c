/*
 * Collects a new contract's fields in six inputs, which can be prefilled from the user's own goods
 * and ships fetched from "index". submit requires the shipper's name and phone. It then stores all
 * fields as ContractModel JSON in a new Contract and posts it to contract/insert. On success the
 * screen returns result 10000 and closes.
 */
package com.app.chuanhuo.contract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.app.chuanhuo.R;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.app.chuanhuo.goods.model.GoodsListModel;
import com.app.chuanhuo.main.model.HomeResponse;
import com.app.chuanhuo.ship.Model.ShipListModel;
import com.google.gson.Gson;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新建合同: a form of the contract's fields, saved as the ContractModel JSON in a new Contract.
 * Below it the user's own goods (货主) and ships (船主); tapping one fills in its route, and a goods
 * row also its cargo and quantity.
 */
public class ContractNewActivity extends BaseBarActivity {

    private EditText ed_tyfxm, ed_tyfdh, ed_start, ed_end, ed_cargo, ed_quantity;
    private TextView tv_submit;
    /**
     * The lists the two adapters display; the index response is added into them in place, so the
     * adapters only need a notify.
     */
    private List<GoodsListModel> goods = new ArrayList<>();
    private List<ShipListModel> ships = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_new);
        initView();
        initMine();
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

    private void initMine() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The goods adapter is placed above the ship adapter in one RecyclerView.
        final DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        ContractHz1Adapter hzAdapter = new ContractHz1Adapter(this, goods);
        // A goods row fills the route, its title as the cargo and its dunwei as the quantity; a
        // ship row passes null cargo, so cargo and quantity keep what was typed.
        hzAdapter.setOnItemClickListener((parent, view, position, id) -> fill(goods.get(position).getDangqian(),
                goods.get(position).getMudidi(), goods.get(position).getTitle(), goods.get(position).getDunwei()));
        ContractCz1Adapter czAdapter = new ContractCz1Adapter(this, ships);
        czAdapter.setOnItemClickListener((parent, view, position, id) -> fill(ships.get(position).getSuozaidi(),
                ships.get(position).getDaodadi(), null, null));
        delegateAdapter.setAdapters(Arrays.asList(hzAdapter, czAdapter));
        // The home page's answer carries the user's own goods and ships.
        bindDisposable(EasyHttp.post("index").execute(new SimpleCallBack<HomeResponse>() {
            // Errors are ignored and both lists stay empty; the form still works by hand.
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(HomeResponse homeResponse) {
                // A null list in the response is skipped rather than added.
                if (homeResponse.getMyGoods() != null) {
                    goods.addAll(homeResponse.getMyGoods());
                }
                if (homeResponse.getMyShips() != null) {
                    ships.addAll(homeResponse.getMyShips());
                }
                // One notify on the delegate after both lists are filled refreshes both sections.
                delegateAdapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * Start and end are always overwritten; cargo and quantity are overwritten only when a cargo
     * is given.
     */
    private void fill(String start, String end, String cargo, String quantity) {
        ed_start.setText(start);
        ed_end.setText(end);
        if (cargo != null) {
            ed_cargo.setText(cargo);
            ed_quantity.setText(quantity);
        }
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
        // Fields other than name and phone may be empty strings.
        ContractModel model = new ContractModel();
        model.setTyfxm(tyfxm);
        model.setTyfdh(tyfdh);
        model.setStart(ed_start.getText().toString().trim());
        model.setEnd(ed_end.getText().toString().trim());
        model.setCargo(ed_cargo.getText().toString().trim());
        model.setQuantity(ed_quantity.getText().toString().trim());
        Contract contract = new Contract();
        // No id is set, and the post goes to contract/insert.
        contract.setContent(new Gson().toJson(model));

        // The button stays disabled while the call runs, so a second tap can't post the contract
        // twice; onError enables it again for a retry.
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
                // Result 10000 tells the starting screen that a contract was saved.
                setResult(10000);
                finish();
            }
        }));
    }
}
