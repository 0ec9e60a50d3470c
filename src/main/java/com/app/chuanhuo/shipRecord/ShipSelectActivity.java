/*
 * Shows the server's ship records page by page from shipRecord/list and hands the tapped record
 * back to the caller. The page counter is shared by init, onLoadMore, the error callback and
 * onActivityResult. Each request uses the current page: page 1 replaces the list, later pages
 * append, and a failure steps the counter back. The adapter's load-more module drives paging, and
 * a successful return from the edit screen restarts at page 1.
 */
package com.app.chuanhuo.shipRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.BaseBarActivity;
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
import java.util.List;

/**
 * Paged list of ship records. Tapping an item returns it as the "ship" extra with result 10000.
 * The publish icon or the empty notice opens ShipRecordEditActivity with REQUESTCODE_UPDATE_DATA.
 */
public class ShipSelectActivity extends BaseBarActivity implements OnLoadMoreListener, OnItemClickListener {

    private RecyclerView recyclerView;
    private List<ShipRecordListModel> datas;
    private ShipRecordAdapter adapter;
    /**
     * The page last requested, starting at 1. onLoadMore increments it, and a reload resets it to
     * 1.
     */
    private int page;

    /**
     * A single request object is reused for every page; only its index changes between calls.
     */
    private ShipRecordListRequest request;

    private TextView text_notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_select);
        initView();
        init();
    }

    private void init(){
        initView();
        initRecyclerView();
        startWaitingDialog();
        page = 1;
        request = new ShipRecordListRequest();
        queryData(page);
    }

    private void initView(){
        recyclerView = findViewById(R.id.recyclerView);
        ImageView img_publish = findViewById(R.id.img_publish);
        setTitleText("选择船舶");
        text_notice = findViewById(R.id.text_notice);
        text_notice.setOnClickListener(this);
        img_publish.setOnClickListener(this);
    }

    private void initRecyclerView(){
        datas = new ArrayList<>();
        adapter = new ShipRecordAdapter(datas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Items are separated by 9dp gaps, converted to pixels for the screen density.
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .size(DensityUtils.dp2px(this,9))
                .color(getResources().getColor(R.color.color_F1F1F1))
                .build());
        recyclerView.setAdapter(adapter);

        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Loading starts automatically when the end of the list is reached, but not while the
        // first page fails to fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.img_publish || id == R.id.text_notice){
            Intent intent = new Intent(this,ShipRecordEditActivity.class);
            startActivityForResult(intent,Constants.REQUESTCODE_UPDATE_DATA);
        }
    }

    /**
     * Requests one page. The parameter shadows the field, so the callbacks compare against, and
     * roll back from, the page this call was made for.
     */
    private void queryData(int page){
        request.set_index(page);
        bindDisposable(EasyHttp.post("shipRecord/list")
                .params(request)
                .execute(new CallBack<ShipRecordListResponse>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        adapter.getLoadMoreModule().loadMoreFail();
                        // The failed page is asked for again by the next load-more.
                        ShipSelectActivity.this.page = page - 1;
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(ShipRecordListResponse shipRecordListResponse) {
                        if(shipRecordListResponse.getRecords() != null){
                            // Page 1 replaces the list, so a reload after editing does not
                            // duplicate entries; later pages append.
                            if(page == 1){
                                datas.clear();
                            }
                            datas.addAll(shipRecordListResponse.getRecords());
                            adapter.notifyDataSetChanged();

                            // A short page means the server has no more records. With a page size
                            // of 10 and 7 records returned, loadMoreEnd stops further loading. A
                            // full page of 10 lets the next scroll request another page.
                            if(shipRecordListResponse.getRecords().size() < shipRecordListResponse.getSize()){
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }else{
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }

                            // The notice, which also opens the edit screen, appears only when the
                            // list holds no records at all.
                            if(datas.size() == 0){
                                text_notice.setVisibility(View.VISIBLE);
                            }else{
                                text_notice.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Closes the waiting dialog started by init or onActivityResult; onError
                        // also closes it.
                        dismissWaitingDialog();
                    }
                }));
    }

    @Override
    public void onLoadMore() {
        page++;
        queryData(page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // A tap on a position the list no longer holds redraws the list and shows a "data changed"
        // toast instead of returning a record.
        if(datas.size() <= position){
            baseQuickAdapter.notifyDataSetChanged();
            showToast("数据已更改");
            return;
        }
        ShipRecordListModel shipRecordListModel = datas.get(position);
        Intent intent = new Intent();
        intent.putExtra("ship",shipRecordListModel);
        setResult(Constants.RESULTCODE_OK,intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 only after ShipRecordEditActivity, opened with
        // REQUESTCODE_UPDATE_DATA, succeeded with 10000.
        if(Constants.RESULTCODE_OK == resultCode && Constants.REQUESTCODE_UPDATE_DATA == requestCode){
            startWaitingDialog();
            page = 1;
            queryData(1);
        }
    }
}
