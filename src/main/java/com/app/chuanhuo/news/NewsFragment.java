/*
 * Shows one news type as a paged list inside NewsActivity's pager, taking the type from the
 * "news_type" argument. Pages are fetched by POST "news" and appended, and a tap opens the article
 * in WebActivity. onAttach stores the activity as mContext before onCreateView runs init, which
 * builds the views and adapter, then the request, and then asks for page 1. Each load-more raises
 * page, a failed request rolls it back, and a login-expired error code sends the user to
 * LoginActivity.
 */
package com.app.chuanhuo.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.WebActivity;
import com.app.chuanhuo.login.LoginActivity;
import com.app.chuanhuo.news.model.NewsListModel;
import com.app.chuanhuo.news.model.NewsListReponse;
import com.app.chuanhuo.news.model.NewsListRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.library.baseUi.BaseFragment;
import com.library.baseUi.divider.VerticalDividerItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements OnLoadMoreListener, OnItemClickListener {
    /**
     * Set in onAttach, which the fragment lifecycle calls before onCreateView, so initView can use
     * it for the divider and the layout manager.
     */
    private Activity mContext;

    private RecyclerView recyclerview;

    private View view;

    private int page;

    //列表数据
    private List<NewsListModel> datas;
    private NewsAdapter adapter;
    private NewsListRequest request;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list,container, false);
        init(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    private void init(View view) {
        initView(view);

        page = 1;

        request = new NewsListRequest();
        // The arguments must hold "news_type", as NewsActivity.createFragment supplies it. A
        // fragment created without arguments fails here.
        request.setTypeId(getArguments().getString("news_type"));

        queryData(page);
    }

    private void initView(View view) {
        // The publish button of the shared fragment_list layout is hidden and pull-to-refresh is
        // turned off, so new rows arrive only through load-more.
        view.findViewById(R.id.img_publish).setVisibility(View.GONE);
        ((RefreshLayout)view.findViewById(R.id.refreshLayout)).setEnableRefresh(false);

        recyclerview = view.findViewById(R.id.recyclerView);

        //RecyclerView设置分割线
        recyclerview.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(mContext)
                        .size(DensityUtils.dp2px(mContext, 9f))
                        .color(getResources().getColor(R.color.color_F1F1F1))
                        .build());

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        datas = new ArrayList<>();
        adapter = new NewsAdapter(datas);
        recyclerview.setAdapter(adapter);


        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more does not trigger while the first page still fits on screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);


        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The tapped record's id becomes the aid query value of the detail page opened in
        // WebActivity.
        String url = "http://api.shipnews.example/api//newsDetail?aid="+ datas.get(position).getId();
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }


    @Override
    public void onLoadMore() {
        page++;
        queryData(page);
    }

    /**
     * Reuses one request for every page, changing only its index, and passes the call to
     * bindDisposable.
     */
    private void queryData(int index) {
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
                        // Marks the load-more footer as failed, so it shows the failure state
                        // instead of loading.
                        adapter.getLoadMoreModule().loadMoreFail();
                        // The failed page is asked for again by the next load-more.
                        page = index - 1;
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(NewsListReponse model) {
                        if (model.getRecords() != null) {
                            datas.addAll(model.getRecords());
                            adapter.notifyDataSetChanged();
                            // Fewer records than the server's page size ends load-more. For
                            // example, a size of 10 with 4 records ends it, while 10 records keeps
                            // it open for the next scroll. When records is null, the footer state
                            // is left as it was.
                            if (model.getRecords().size() < model.getSize()) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                        }
                    }

                }));
    }



    /**
     * Only ERROR_CODE_LOGINOUT opens LoginActivity. Any other code does nothing here, so the toast
     * in onError is the only feedback.
     */
    protected void toLogin(int code) {
        if (code == Constants.ERROR_CODE_LOGINOUT) {
            startActivity(LoginActivity.class);
        }
    }
}
