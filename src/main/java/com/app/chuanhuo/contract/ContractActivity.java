/*
 * Lists the user's contracts page by page and lets the user create, open or delete a contract, or
 * dial the phone number shown in a row. Pages come from a POST to "contract/list" with the shared
 * request object, whose index is set for each page. Results are appended to datas, the list handed
 * to the adapter, and a short page marks the end. onResume clears the list and reloads page 1 each
 * time the screen returns. Create and open actions start child screens whose OK result is passed
 * up as this screen's own result.
 */
package com.app.chuanhuo.contract;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.library.baseUi.divider.HorizontalDividerItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同
 */
public class ContractActivity extends BaseBarActivity implements OnLoadMoreListener, OnItemClickListener, OnItemChildClickListener {

    /**
     * Number of the last page asked for; onLoadMore increments it before querying, and onError
     * steps it back.
     */
    private int page;
    private List<Contract> datas;
    /**
     * Reused as the POST body for every list query; only its index changes between pages.
     */
    private Contract request;
    private RecyclerView recyclerview;
    private ContractAdapter adapter;
    private TextView tvSdxjht;
    private TextView tvKsxjht;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);
        init();
        initView();
    }

    private void init() {
        initView();
        initRecyclerView();
        // The waiting dialog is closed by queryData's onCompleted or onError.
        startWaitingDialog();
        page = 1;
        // onResume runs after onCreate, so the first query there already finds request set.
        request = new Contract();
    }

    private void initView() {
        recyclerview = findViewById(R.id.recyclerview);
        setTitleText("我的合同");
        tvSdxjht = findViewById(R.id.tv_sdxjht);
        tvKsxjht = findViewById(R.id.tv_ksxjht);
        tvSdxjht.setOnClickListener(this);
        tvKsxjht.setOnClickListener(this);
    }


    private void initRecyclerView() {
        datas = new ArrayList<>();
        adapter = new ContractAdapter(datas);
        //设置布局器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //加载间隔线
        Paint paint = new Paint();
        // The paint is transparent, so the divider draws nothing and only leaves a 5dp gap between
        // items; the dash effect has no visible result.
        paint.setStrokeWidth(DensityUtils.dp2px(this, 5.0f));
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0));
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).build());
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Load-more fires by itself when the list scrolls to its end, and the next setting keeps
        // it from firing when the items do not fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        //数据为空时加载
        View emptyView = LayoutInflater.from(ContractActivity.this).inflate(R.layout.item_empty, null);
        ((TextView) emptyView.findViewById(R.id.text_content)).setText("暂无合同，去新建一个吧！");
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both create buttons start a child screen with REQUESTCODE_UPDATE_DATA, so an OK
            // result from either reaches onActivityResult below.
            case R.id.tv_sdxjht:
                //选择新建合同
                Intent intent = new Intent(ContractActivity.this, ContractWebActivity.class);
                intent.putExtra("url", "file:///android_asset/contract.html");
                intent.putExtra("title", "合同模板");
                startActivityForResult(intent
                        , Constants.REQUESTCODE_UPDATE_DATA);
                break;
            case R.id.tv_ksxjht:
                //手动新建合同
                startActivityForResult(new Intent(this, ContractNewActivity.class), Constants.REQUESTCODE_UPDATE_DATA);
                break;
        }
    }

    private void queryData(int index) {
        // The index picks the page; for example, after page 1 a load-more sets it to 2.
        request.set_index(index);
        bindDisposable(EasyHttp.post("contract/list")
                .params(request)
                .execute(new CallBack<List<Contract>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted and onError both close the waiting dialog, covering success
                        // and failure.
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        adapter.getLoadMoreModule().loadMoreFail();
                        // The failed page is asked for again by the next load-more.
                        page = index - 1;
                        toLogin(e.getCode());
                    }


                    @Override
                    public void onSuccess(List<Contract> data) {
                        // A null list leaves both the items and the load-more state as they were.
                        if (data != null) {
                            datas.addAll(data);
                            adapter.notifyDataSetChanged();
                            //不足一页视为加载完毕
                            if (data.size() < 10) {
                                // A page of 7 stops further loading, while a page of exactly 10
                                // keeps it open, so one more request is made and an empty reply
                                // then ends it.
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                        }
                    }

                }));

    }

    @Override
    public void onLoadMore() {
        // Pre-increment: with page 1 loaded this requests 2; if that fails, onError sets page back
        // to 1, so the next call asks for 2 again.
        queryData(++page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped row can lie past the end of datas when the list was cleared or shortened in
        // the meantime, for example by onResume's reload; the view is then refreshed instead of
        // opening an entry.
        if (datas.size() <= position) {
            adapter.notifyDataSetChanged();
            showToast("数据已更改");
            return;
        }
        Contract model = datas.get(position);
        Intent intent = new Intent(ContractActivity.this, ContractWebActivity.class);
        // Unlike the tv_sdxjht button, this intent also carries the tapped Contract under "model".
        intent.putExtra("model", model);
        intent.putExtra("url", "file:///android_asset/contract.html");
        intent.putExtra("title", "合同模板");
        startActivityForResult(intent, Constants.REQUESTCODE_UPDATE_DATA);
    }

    //  新建合同处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from this screen's own children is relayed. The list itself is
        // reloaded by onResume, which runs when the child screen closes.
        if (Constants.RESULTCODE_OK == resultCode && Constants.REQUESTCODE_UPDATE_DATA == requestCode) {
            setResult(Constants.RESULTCODE_OK);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startWaitingDialog();
        // Clearing and resetting to page 1 on every resume keeps pages from being appended twice
        // when the user comes back from a child screen.
        datas.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        queryData(1);
    }

    /**
     * 点击电话打开拨号界面，点击删除弹出删除确认
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes datas directly.
        Contract model = datas.get(position);
        switch (view.getId()) {
            case R.id.tv_mobile:
                TextView textView = (TextView) view;
                // Dials the number as displayed in the row's tv_mobile text.
                callPhone(textView.getText().toString());
                break;
            case R.id.tv_del:
                showDeleteDialog(model, position);
                break;
        }
    }


    public void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and places no call itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private void showDeleteDialog(final Contract model, final int position) {
        // "取消" has no listener and only closes the dialog; only "删除" sends the request.
        new AlertDialog.Builder(ContractActivity.this)
                .setMessage("是否删除合同模板？").setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(model, position);
                    }
                }).create().show();
    }

    private void delete(Contract model, final int position) {
        bindDisposable(EasyHttp.post("contract/delete")
                .params(model)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The row index was captured when the dialog opened. Removal happens only
                        // after the server reports success; a failure shows the error text
                        // instead.
                        adapter.remove(position);
                    }
                }));
    }

}
