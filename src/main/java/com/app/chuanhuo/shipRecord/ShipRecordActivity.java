/*
 * Shows a paged list of ship records fetched from the shipRecord/list endpoint, keeping them in
 * the base class's datas list and adapter. onCreate builds the views and adapter, then requests
 * page 1. The adapter's load-more module calls onLoadMore, which advances page and requests the
 * next page. Each response replaces datas when it answers page 1 and appends to it otherwise, then
 * decides whether more pages exist. Tapping a row opens the detail screen, while the notice view,
 * the publish button and the edit hook open the editor; an OK result from the editor resets to
 * page 1 and reloads.
 */
package com.app.chuanhuo.shipRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.BaseListActivity;
import com.app.chuanhuo.shipRecord.model.ShipRecordListModel;
import com.app.chuanhuo.shipRecord.model.ShipRecordListRequest;
import com.app.chuanhuo.shipRecord.model.ShipRecordListResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.library.baseUi.divider.VerticalDividerItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;

import java.util.ArrayList;

public class ShipRecordActivity extends BaseListActivity<ShipRecordListModel> implements OnLoadMoreListener, OnItemClickListener {

    private RecyclerView recyclerView;
    private TextView text_notice;

    /**
     * Created once in init and reused by every query; queryData only overwrites its index and
     * paging settings.
     */
    private ShipRecordListRequest request;
    /**
     * 1-based number of the page most recently requested; onLoadMore increments it before
     * querying, and a failed query steps it back.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_record);
        initView();
        init();
    }

    /**
     * The adapter and manage must exist before queryData runs, because queryData passes manage to
     * the request and its callbacks drive the adapter's load-more module.
     */
    private void init() {
        initView();
        initRecyclerView();
        initManage();
        // The dialog is dismissed by queryData's onCompleted or onError callback.
        startWaitingDialog();
        page = 1;
        request = new ShipRecordListRequest();
        queryData(page);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        setTitleText("船舶档案");
        text_notice = findViewById(R.id.text_notice);
        text_notice.setOnClickListener(this);
        // Both views are handled in onClick, where each one opens the editor.
        findViewById(R.id.img_publish).setOnClickListener(this);
    }

    private void initRecyclerView() {
        // datas and the adapter share the same list object, so the callbacks change datas and then
        // only notify the adapter.
        datas = new ArrayList<>();
        adapter = new ShipRecordAdapter(datas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        VerticalDividerItemDecoration decoration = new VerticalDividerItemDecoration.Builder(this)
                .size(DensityUtils.dp2px(this, 9))
                .color(getResources().getColor(R.color.color_F1F1F1))
                .build();
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Load-more fires on its own when the list is scrolled to its end, but it is not enabled
        // when the first page does not fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.text_notice:
            case R.id.img_publish:
                // REQUESTCODE_UPDATE_DATA is matched in onActivityResult to reload the list after
                // the editor returns.
                startActivityForResult(new Intent(this, ShipRecordEditActivity.class), Constants.REQUESTCODE_UPDATE_DATA);
                break;
        }

    }

    /**
     * The parameter shadows the field, so the callbacks test the page this request asked for, not
     * whatever the field holds when the response arrives.
     */
    private void queryData(int page) {
        request.set_index(page);
        request.setMyPage(manage);
        bindDisposable(EasyHttp.post("shipRecord/list")
                .params(request)
                .execute(new CallBack<ShipRecordListResponse>() {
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
                        adapter.getLoadMoreModule().loadMoreFail();
                        // The failed page is asked for again by the next load-more.
                        ShipRecordActivity.this.page = page - 1;
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(ShipRecordListResponse response) {
                        // A null record list leaves the rows, the load-more state and the notice
                        // as they were.
                        if (response.getRecords() != null) {
                            // Page 1 is a refresh, so it replaces the old rows; every later page
                            // is appended.
                            if (page == 1) datas.clear();
                            datas.addAll(response.getRecords());
                            adapter.notifyDataSetChanged();
                            // A page shorter than the server's page size means there is nothing
                            // more: with size 20, 7 records end loading, while exactly 20 keep
                            // load-more active.
                            if (response.getRecords().size() < response.getSize()) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // The notice shows only when no rows remain after this response;
                            // INVISIBLE keeps its layout space when it is hidden.
                            if (datas.size() == 0) {
                                text_notice.setVisibility(View.VISIBLE);
                            } else {
                                text_notice.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }));
    }

    @Override
    public void onLoadMore() {
        page++;
        queryData(page);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

        // aid is the key the detail screen sends to shipRecord/detail.
        ShipRecordListModel model = datas.get(position);
        Intent intent = new Intent(this, ShipRecordDetailActivity.class);
        intent.putExtra("aid", model.getAid());
        startActivity(intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes reload in the same way, and setResult passes the OK on to whichever
        // screen opened this list.
        if (Constants.RESULTCODE_OK == resultCode) {
            if (4 == requestCode) {
                setResult(Constants.RESULTCODE_OK);
                startWaitingDialog();
                page = 1;
                queryData(1);
            } else if (Constants.REQUESTCODE_UPDATE_DATA == requestCode) {
                setResult(Constants.RESULTCODE_OK);
                startWaitingDialog();
                page = 1;
                queryData(1);
            }
        }
    }

    /**
     * Base-class hook that opens the editor for an existing record. REQUESTCODE_UPDATE_DATA makes
     * its result reload the list.
     */
    @Override
    protected void edit(int position) {
        ShipRecordListModel listModel = datas.get(position);
        Intent intent = new Intent(this, ShipRecordEditActivity.class);
        intent.putExtra("aid", listModel.getAid());
        startActivityForResult(intent, Constants.REQUESTCODE_UPDATE_DATA);
    }
}
