/*
 * Paged, filterable goods or ship list. Subclasses supply the row adapter and the typed network
 * call; the constructor fixes the title word, the request path, the shared request and the edit
 * and detail screens. Every filter change writes into the one request object and then reloads from
 * page 1. The filter sources are the city pickers, the tonnage and date popups and a saved search.
 * queryData stamps the page and the manage flag on the request and passes the post to query.
 * ListCallBack then replaces or appends rows and tells the load-more module whether another page
 * exists.
 */
package com.app.chuanhuo.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.model.BaseListModel;
import com.app.chuanhuo.common.model.BaseListResponse;
import com.app.chuanhuo.greenDao.DaoManager;
import com.app.chuanhuo.greenDao.ViewHistory;
import com.app.chuanhuo.greenDao.ViewHistoryDao;
import com.app.chuanhuo.main.SelectCityActivity;
import com.app.chuanhuo.search.DatePopupWindow;
import com.app.chuanhuo.search.SearchHistoryActivity;
import com.app.chuanhuo.search.SearchHistoryModel;
import com.app.chuanhuo.search.TonnagePopupWindow;
import com.app.chuanhuo.ship.Model.GoodsOrShipListRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.baseUi.BasePopupWindow;
import com.library.baseUi.divider.VerticalDividerItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.DensityUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Goods or ship list (货源信息, 船源信息) with the search tab's filter bar and a saved search. Started
 * with "manage" it lists the user's own posts; with "qsg" it starts filtered on that origin.
 */
public abstract class GoodsOrShipListActivity<T extends BaseListModel> extends BaseListActivity<T> implements
        OnLoadMoreListener, OnItemClickListener, BasePopupWindow.onPopResultOKListener {

    /**
     * Base word of the screen title, for example "我的" + name or name + "信息".
     */
    private final String name;
    /**
     * Server path that every list page is posted to.
     */
    private final String path;
    private final Class<?> editActivity;
    private final Class<?> detailActivity;

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private TextView text_qsg, text_mdg, text_dw, text_rq;

    /**
     * Last requested page number: reload and pull-to-refresh reset it to 1, and onLoadMore
     * increments it.
     */
    private int page;
    /**
     * One filter object shared with the popups and kept across pages, so each new page is fetched
     * with the same filters.
     */
    private final GoodsOrShipListRequest request;

    protected GoodsOrShipListActivity(String name, String path, GoodsOrShipListRequest request,
                                      Class<?> editActivity, Class<?> detailActivity) {
        this.name = name;
        this.path = path;
        this.request = request;
        this.editActivity = editActivity;
        this.detailActivity = detailActivity;
    }

    /**
     * Called once from initRecyclerView with the list the activity fills; the adapter must provide
     * a load-more module, since its listener and flags are set right after.
     */
    protected abstract BaseListAdapter<T, BaseViewHolder> createAdapter(List<T> datas);

    /**
     * Runs the list call with a ListCallBack of the kind's response type.
     */
    protected abstract Disposable query(PostRequest post, int page);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_list);
        init();
    }

    /**
     * Views and the adapter are set up before the first reload, because the callback touches
     * adapter, datas and refreshLayout; manage is read only after initManage has run.
     */
    private void init() {
        initView();
        initRecyclerView();
        initManage();
        String title = getIntent().getStringExtra("title");
        // With name "货源" the title is "我的货源" when managing, otherwise the "title" extra or, if
        // that is empty, "货源信息".
        setTitleText(manage ? "我的" + name : TextUtils.isEmpty(title) ? name + "信息" : title);
        // Browsing starts at the last 7 days, as the search tab does; the user's own list shows all.
        request.setPeriod(manage ? 3 : 1);
        // The labels match the period codes read back in onActivityResult: 1 is 7天内, 2 is 一个月内,
        // and anything else is 不限.
        text_rq.setText(manage ? "不限" : "7天内");
        // A "qsg" extra presets the origin filter and its label before the first load.
        String qsg = getIntent().getStringExtra("qsg");
        if (!TextUtils.isEmpty(qsg)) {
            request.setFrom(qsg);
            text_qsg.setText(qsg);
        }
        reload();
    }

    private void initView() {
        setBarRightText("发布");
        text_qsg = findViewById(R.id.text_qsg);
        text_mdg = findViewById(R.id.text_mdg);
        text_dw = findViewById(R.id.text_dw);
        text_rq = findViewById(R.id.text_rq);
        text_qsg.setOnClickListener(this);
        text_mdg.setOnClickListener(this);
        text_dw.setOnClickListener(this);
        text_rq.setOnClickListener(this);
        findViewById(R.id.tv_history).setOnClickListener(this);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        datas = new ArrayList<>();
        adapter = createAdapter(datas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Rows are separated by 9dp dividers.
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .size(DensityUtils.dp2px(this, 9))
                .color(getResources().getColor(R.color.color_F1F1F1))
                .build());
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Loading more fires on reaching the end, but not while the first page doesn't fill the
        // screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.setOnItemClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Pull-to-refresh restarts at page 1 without the waiting dialog that reload shows.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                queryData(page);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bar_right:
                startActivityForResult(new Intent(this, editActivity), 9);
                break;
            case R.id.text_qsg:
                startActivityForResult(new Intent(this, SelectCityActivity.class), 3);
                break;
            case R.id.text_mdg:
                startActivityForResult(new Intent(this, SelectCityActivity.class), 4);
                break;
            case R.id.text_dw:
                // The popup gets the shared request; when it reports OK, onResultOK reloads the
                // list.
                TonnagePopupWindow tonnagePopupWindow = new TonnagePopupWindow(this, request, text_dw);
                tonnagePopupWindow.showAsDropDown(text_dw);
                tonnagePopupWindow.setOnPopResultOKListener(this);
                break;
            case R.id.text_rq:
                DatePopupWindow datePopupWindow = new DatePopupWindow(this, request, text_rq);
                datePopupWindow.showAsDropDown(text_rq);
                datePopupWindow.setOnPopResultOKListener(this);
                break;
            case R.id.tv_history:
                startActivityForResult(new Intent(this, SearchHistoryActivity.class), 11);
                break;
        }
    }

    @Override
    public void onResultOK(Object sender, Object data) {
        // The popups have written their filter into request already.
        reload();
    }

    /**
     * The waiting dialog shown here is dismissed by ListCallBack's onCompleted or onError.
     */
    private void reload() {
        startWaitingDialog();
        page = 1;
        queryData(page);
    }

    /**
     * The page is written into the shared request on each call, and setMyPage(manage) asks for
     * only the user's own posts.
     */
    private void queryData(final int page) {
        request.set_index(page);
        request.setMyPage(manage);
        bindDisposable(query(EasyHttp.post(path).params(request), page));
    }

    /**
     * Keeps the page it was created for, so a response is applied as page 1 (replace) or a later
     * page (append) even if the page field has moved on.
     */
    protected class ListCallBack<R extends BaseListResponse> extends CallBack<R> {
        private final int page;

        public ListCallBack(int page) {
            this.page = page;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onCompleted() {
            dismissWaitingDialog();
        }

        /**
         * Stops the refresh animation and marks loading more as failed, so neither stays stuck
         * after an error.
         */
        @Override
        public void onError(ApiException e) {
            dismissWaitingDialog();
            refreshLayout.finishRefresh();
            adapter.getLoadMoreModule().loadMoreFail();
            showToast(e.getMessage());
            toLogin(e.getCode());
        }

        @Override
        public void onSuccess(R response) {
            // With null records the list and the load-more state are left as they were.
            List<T> records = response.getRecords();
            if (records != null) {
                // Page 1 replaces the rows; later pages append to them.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                    datas.clear();
                }
                datas.addAll(records);
                adapter.notifyDataSetChanged();
                // Fewer records than getSize() ends paging: with 10 reported and 7 received the
                // list stops, while 10 received allows another page.
                if (records.size() < response.getSize()) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Pre-increment, so the next page is requested and page keeps that number for the
        // following call.
        queryData(++page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A row counts as viewed once a ViewHistory with its aid exists. The first open inserts
        // one and rebinds the row; later opens find the count above 0 and skip this.
        T model = datas.get(position);
        // The row is marked viewed (the adapter looks the aid up) the first time it is opened.
        if (DaoManager.getInstance().getDaoSession().getViewHistoryDao().queryBuilder()
                .where(ViewHistoryDao.Properties.Aid.eq(model.getAid())).count() == 0) {
            ViewHistory viewHistory = new ViewHistory();
            viewHistory.setAid(model.getAid());
            DaoManager.getInstance().getDaoSession().getViewHistoryDao().insert(viewHistory);
            adapter.notifyItemChanged(position);
        }
        // The detail screen gets only the row's aid.
        Intent intent = new Intent(this, detailActivity);
        intent.putExtra("aid", model.getAid());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10000 counts; cancelled or other results change nothing.
        if (10000 != resultCode) {
            return;
        }
        switch (requestCode) {
            case 3:
                // SelectCityActivity returns the picked place in "address".
                request.setFrom(filter(data.getStringExtra("address"), text_qsg));
                break;
            case 4:
                request.setTo(filter(data.getStringExtra("address"), text_mdg));
                break;
            case 9:
                // Passes the change on to whoever started this list.
                setResult(10000);
                break;
            // A saved search replaces origin, destination, tonnage, title and period all at once.
            // The tonnage label shows "不限" unless both bounds are set, for example "100-500".
            case 11:
                SearchHistoryModel model = data.getParcelableExtra("model");
                request.setFrom(filter(model.getStart(), text_qsg));
                request.setTo(filter(model.getEnd(), text_mdg));
                request.setLowerUnit(model.getLowerUnit());
                request.setUpperUnit(model.getUpperUnit());
                request.setTitle("");
                text_dw.setText(TextUtils.isEmpty(model.getLowerUnit()) || TextUtils.isEmpty(model.getUpperUnit())
                        ? "不限" : model.getLowerUnit() + "-" + model.getUpperUnit());
                request.setPeriod(model.getPeriod());
                text_rq.setText(model.getPeriod() == 1 ? "7天内" : model.getPeriod() == 2 ? "一个月内" : "不限");
                break;
            default:
                // Unknown request codes return without reloading.
                return;
        }
        // Every handled case, including 9 after an edit, reloads from page 1.
        reload();
    }

    /**
     * Shows a picked place and returns it as a filter: "不限" and "" both mean no filter.
     */
    private String filter(String address, TextView label) {
        // A null address or "不限" becomes "" (no filter) and the label shows 不限; any other place is
        // shown and returned unchanged.
        String value = "不限".equals(address) || address == null ? "" : address;
        label.setText(TextUtils.isEmpty(value) ? "不限" : value);
        return value;
    }

    /**
     * Opens the edit screen for that row's aid under request code 9, so a saved edit reloads the
     * list.
     */
    @Override
    protected void edit(int position) {
        Intent intent = new Intent(this, editActivity);
        intent.putExtra("aid", datas.get(position).getAid());
        startActivityForResult(intent, 9);
    }
}
