/*
 * Shows one news category as a paged vertical list, taking the type id and title from the
 * launching intent. Pages are fetched by POST "news" and appended, and tapping a row opens the
 * article in WebActivity. The fields page, datas, adapter and request are shared by init, the
 * load-more callback and the HTTP callback, so init must build the request before the first
 * queryData. Each load-more raises page and fetches it, and a failure rolls page back.
 */
package com.app.chuanhuo.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.app.chuanhuo.common.ui.WebActivity;
import com.app.chuanhuo.news.model.NewsListModel;
import com.app.chuanhuo.news.model.NewsListReponse;
import com.app.chuanhuo.news.model.NewsListRequest;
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

public class ItemNewsActivity extends BaseBarActivity implements OnLoadMoreListener, OnItemClickListener {

    private RecyclerView recyclerview;

    /**
     * Index of the last page requested, starting at 1. onLoadMore increments it and onError steps
     * it back.
     */
    private int page;

    //列表数据
    private List<NewsListModel> datas;
    private NewsAdapter adapter;
    private NewsListRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_news);
        init();
    }

    private void init() {
        initView();
        initRecyclerView();

        // The waiting dialog is shown only for the first page, and onCompleted or onError
        // dismisses it.
        startWaitingDialog();
        page = 1;

        request = new NewsListRequest();
        request.setTypeId(getIntent().getStringExtra("news_type"));
        queryData(page);
    }

    private void initView() {
        setTitleText(getIntent().getStringExtra("title"));
    }

    private void initRecyclerView() {
        //创建数据集合
        datas = new ArrayList<>();
        adapter = new NewsAdapter(datas);
        recyclerview = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);

        recyclerview.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(this)
                        .size(DensityUtils.dp2px(this, 9f))
                        .color(getResources().getColor(R.color.color_F1F1F1))
                        .build());

        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this off, load-more does not fire while the first page still fits on screen, so a
        // short category makes a single request.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void queryData(int index) {
        // The same request object is reused for every page, and only its index changes between
        // calls.
        request.set_index(index);
        bindDisposable(EasyHttp.post("news")
                .params(request)
                .execute(new CallBack<NewsListReponse>() {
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
                        page = index - 1;
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(NewsListReponse model) {
                        if (model.getRecords() != null) {
                            // Records are appended to datas, the list the adapter was built with,
                            // and then every row is redrawn.
                            datas.addAll(model.getRecords());
                            adapter.notifyDataSetChanged();
                            // A page shorter than the server's size means there are no more pages.
                            // With a size of 10, a page of 7 records ends load-more, while 10
                            // records marks this load complete and leaves room for the next
                            // scroll.
                            if (model.getRecords().size() < model.getSize()) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }else {
                                adapter.getLoadMoreModule().loadMoreComplete();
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
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // A position past the end of datas means the list changed under the tap. The rows are
        // redrawn and a toast is shown instead of opening an article.
        if(datas.size() <= position) {
            baseQuickAdapter.notifyDataSetChanged();
            showToast("数据已更改");
            return;
        }

        // The tapped record's id is appended as the aid query value of the detail page address
        // that is passed to WebActivity.
        String url = "http://api.shipnews.example/api//newsDetail?aid="+ datas.get(position).getId();
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
