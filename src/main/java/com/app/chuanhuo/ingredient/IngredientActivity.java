/*
 * Shows a paged, searchable list of ingredient listings fetched from the ingredient/list endpoint,
 * with pull-to-refresh, automatic load-more, a search box and a publish entry. The page field and
 * the shared request object hold the query state. The first load, refresh, search, clear,
 * load-more and a return from the editor each set page and call queryData, which writes the page
 * and the paging manager into the request before posting. The response callback clears datas only
 * for page 1 and otherwise appends, then tells the load-more module whether more pages exist.
 * Tapping a row opens the detail screen, and edit(position) opens the editor; both are keyed by
 * the row's aid.
 */
package com.app.chuanhuo.ingredient;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.BaseListActivity;
import com.app.chuanhuo.ingredient.model.IngredientListModel;
import com.app.chuanhuo.ingredient.model.IngredientListRequest;
import com.app.chuanhuo.ingredient.model.IngredientListResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.library.baseUi.divider.VerticalDividerItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class IngredientActivity extends BaseListActivity<IngredientListModel> implements
        OnLoadMoreListener, OnItemClickListener {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private EditText ed_search;
    private ImageView img_clear;
    private TextView tv_search;

    /**
     * 1-based page of the latest request: set to 1 before any first-page load, pre-incremented by
     * onLoadMore, and stepped back by one when a request fails.
     */
    private int page;//当前页码
    /**
     * Kept for the activity's lifetime, so a search title set once stays applied to refreshes and
     * load-more requests until img_clear resets it.
     */
    private IngredientListRequest request;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingredient);
        initView();
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        initView();
        initRecyclerView();
        initManage();
        // The waiting dialog is closed by the request callback's onCompleted or onError.
        startWaitingDialog();
        this.page = 1;
        // Must exist before queryData, which writes the page and paging data into it; no title is
        // set here, so the first load is unfiltered.
        request = new IngredientListRequest();
        queryData(page);
    }

    /**
     * 初始化view
     */
    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        ImageView  img_publish = findViewById(R.id.img_publish);
        setTitleText("物料配件");
        setBarRightText("发布");
        img_publish.setOnClickListener(this);

        ed_search = findViewById(R.id.ed_search);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        img_clear = findViewById(R.id.img_clear);
        img_clear.setOnClickListener(this);
    }


    /**
     * 初始化List
     */
    private void initRecyclerView() {
        datas = new ArrayList<>();
        adapter = new IngredientAdapter(datas);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Rows are separated by a 9dp gap in color_F1F1F1.
        RecyclerView.ItemDecoration divider = new VerticalDividerItemDecoration.Builder(this)
                .size(DensityUtils.dp2px(this, 9))
                .color(getResources().getColor(R.color.color_F1F1F1))
                .build();
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Load-more calls onLoadMore automatically near the end of the list, but not while the
        // first page does not fill the screen.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        adapter.setOnItemClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Pull-to-refresh reloads page 1 without the waiting dialog; queryData's callback closes
        // the refresh header.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                queryData(page);
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Both the title bar's right text and the publish icon open the editor with no aid, so
            // it starts as a new listing; REQUESTCODE_UPDATE_DATA lets onActivityResult reload
            // after a save.
            case R.id.bar_right:
            case R.id.img_publish:
                Intent intent = new Intent(this, IngredientEditActivity.class);
                startActivityForResult(intent, Constants.REQUESTCODE_UPDATE_DATA);
                break;
            // Clearing empties both the box and the request's title filter, then reloads from page
            // 1.
            case R.id.img_clear:
                ed_search.setText("");
                request.setTitle("");
                this.page = 1;
                startWaitingDialog();
                queryData(page);
                break;
            case  R.id.tv_search:
                String wlmc =ed_search.getText().toString();
                // An empty box does nothing here, so an earlier search title stays in force until
                // img_clear is tapped.
                if(!TextUtils.isEmpty(wlmc)){
                    request.setTitle(wlmc);
                    this.page = 1;
                    startWaitingDialog();
                    queryData(page);
                }
                break;
        }
    }

    /**
     * 查询物料配件列表
     */
    private void queryData(final int page) {
        // The page parameter is sent in the request and also captured by the callback, so the
        // callback knows which page its response belongs to even if the field changes meanwhile.
        request.set_index(page);
        request.setMyPage(manage);
        bindDisposable(EasyHttp.post("ingredient/list")
                .params(request)
                .execute(new CallBack<IngredientListResponse>() {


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
                        // Releases the refresh header and the load-more footer so the user can
                        // retry either gesture.
                        refreshLayout.finishRefresh();
                        // Example: if page 3 fails, page drops to 2 and the next onLoadMore asks
                        // for 3 again; a failed first page leaves page at 0, so load-more then
                        // requests page 1.
                        adapter.getLoadMoreModule().loadMoreFail();
                        // The failed page is asked for again by the next load-more.
                        IngredientActivity.this.page = page - 1;
                        showToast(e.getMessage());

                    }

                    @Override
                    public void onSuccess(IngredientListResponse response) {
                        if (null != response.getRecords()) {
                            // Page 1 replaces the list, whether it comes from the first load, a
                            // refresh, a search, a clear or a return from the editor; later pages
                            // append.
                            if (page == 1) {
                                refreshLayout.finishRefresh();
                                datas.clear();
                            }
                            datas.addAll(response.getRecords());
                            adapter.notifyDataSetChanged();
                            // A page shorter than the requested size counts as the last one. With
                            // size 10, 7 records call loadMoreEnd and stop further loading, while
                            // a full 10 keeps load-more enabled.
                            if (response.getRecords().size() < response.getSize()) {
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
        // Pre-increment advances the field before the request, so a load-more after page 2 asks
        // for page 3.
        queryData(++page);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes datas directly, because the adapter was built over this same list.
        IngredientListModel listModel = datas.get(position);
        Intent intent = new Intent(this, IngredientDetailActivity.class);
        intent.putExtra("aid", listModel.getAid());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the editor launched with REQUESTCODE_UPDATE_DATA reloads; any
        // other result leaves the list as it is.
        switch (resultCode) {
            case Constants.RESULTCODE_OK:
                switch (requestCode) {
                    case Constants.REQUESTCODE_UPDATE_DATA:
                        // Passes the OK result on to whatever started this list, so a change made
                        // in the editor reaches it too.
                        setResult(Constants.RESULTCODE_OK);
                        startWaitingDialog();
                        page = 1;
                        queryData(1);
                        break;
                }
                break;
        }
    }


    /**
     * 编辑
     */
    @Override
    protected void edit(int position) {
        // Opens the same editor as publish, but passes the row's aid; the result comes back
        // through onActivityResult just as a publish does.
        IngredientListModel listModel = datas.get(position);
        Intent intent = new Intent(this, IngredientEditActivity.class);
        intent.putExtra("aid", listModel.getAid());
        startActivityForResult(intent, Constants.REQUESTCODE_UPDATE_DATA);
    }


    private void submit() {
        // validate
        String search = ed_search.getText().toString().trim();
        if (TextUtils.isEmpty(search)) {
            Toast.makeText(this, "search不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

    }

}
