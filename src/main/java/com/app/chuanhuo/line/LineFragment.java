/*
 * Shows a paginated list of line records fetched from the server, with pull-to-refresh, load-more,
 * a publish button and item clicks. Every fetch goes through queryData, which posts to one of two
 * endpoints chosen by the "syzx_type" argument and either replaces or extends the shared datas
 * list, depending on whether page 1 was asked for. Refresh sets the page counter to 1, load-more
 * increments it, and a failed request rolls it back. The fragment must be attached before its view
 * is created, because view setup reads mContext. When an editor opened from here returns
 * RESULTCODE_OK, the list reloads from page 1 and the same result is passed on to the host
 * activity.
 */
package com.app.chuanhuo.line;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.BaseListFragment;
import com.app.chuanhuo.line.model.LineListModel;
import com.app.chuanhuo.line.model.LineListRequest;
import com.app.chuanhuo.line.model.LineListResponse;
import com.app.chuanhuo.login.LoginActivity;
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

public class LineFragment extends BaseListFragment<LineListModel> implements
        OnLoadMoreListener, OnItemClickListener, View.OnClickListener {

    /**
     * Set in onAttach, which runs before onCreateView, so initView can use it to build the
     * divider, layout manager and refresh header.
     */
    private Activity mContext;
    private View view;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Page last requested; 1 means the next successful result replaces the list instead of
     * appending to it.
     */
    private int page;
    /**
     * Read once from the arguments; it picks the list endpoint and is forwarded to every activity
     * this fragment opens.
     */
    private String type;

    /**
     * One request object reused for every fetch; queryData overwrites its index and page settings
     * before each post.
     */
    private LineListRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_line, container, false);
        init(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Requires arguments carrying "syzx_type", since getArguments() is dereferenced directly. The
     * view, adapter and refresh layout must exist before queryData runs, because its callbacks
     * touch all three. initManage runs before the first query, whose request reads manage.
     */
    private void init(View view) {
        type = getArguments().getString("syzx_type");
        initView(view);
        initManage();
        page = 1;
        request = new LineListRequest();
        queryData(page);
    }

    private void initView(View view) {
        view.findViewById(R.id.img_publish).setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                .size(DensityUtils.dp2px(mContext, 9))
                .color(getResources().getColor(R.color.color_F1F1F1))
                .build());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built on this same list instance, so later clear and addAll calls
        // followed by notifyDataSetChanged change what is shown.
        datas = new ArrayList<>();
        adapter = new LineAdapter(datas);

        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more is not triggered while the loaded rows do not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.setOnItemClickListener(this);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes onSuccess clear the old rows and finish the refresh
                // animation.
                page = 1;
                queryData(page);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_publish://发布
                Intent intent = new Intent(mContext, LineEditActivity.class);
                intent.putExtra("syzx_type", type);
                // Started from the host activity rather than the fragment, unlike edit, which uses
                // the fragment's own startActivityForResult.
                mContext.startActivityForResult(intent, Constants.REQUESTCODE_UPDATE_DATA);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes datas directly, because the adapter displays that list one row per
        // record.
        LineListModel model = datas.get(position);
        Intent intent = new Intent(mContext, LineDetailActivity.class);
        intent.putExtra("aid", model.getAid());
        intent.putExtra("syzx_type", type);
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; onError sets it back to the page that failed.
        page++;
        queryData(page);
    }

    /**
     * The parameter shadows the field, so each callback sees the page it was issued for even if
     * the field changes meanwhile. For example, a refresh during load-more still leaves page 2's
     * callback comparing against 2.
     */
    private void queryData(final int page) {
        request.set_index(page);
        request.setMyPage(manage);
        // Ship-type lines post to "shipZhuanxian/list"; any other type, including null, posts to
        // "zhuanxian/list".
        bindDisposable(EasyHttp.post(Constants.SYZX_TYPE_SHIP.equals(type)?"shipZhuanxian/list": "zhuanxian/list")
                .params(request)
                .execute(new CallBack<LineListResponse>() {
                    @Override
                    public void onStart() {
                        startWaitingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        refreshLayout.finishRefresh();
                        adapter.getLoadMoreModule().loadMoreFail();
                        // The failed page is asked for again by the next load-more.
                        LineFragment.this.page = page - 1;
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(LineListResponse response) {
                        dismissWaitingDialog();
                        // A null record list leaves the rows, the refresh indicator and the
                        // load-more state unchanged.
                        if (response.getRecords() != null) {
                            if (page == 1) {
                                refreshLayout.finishRefresh();
                                datas.clear();
                            }
                            datas.addAll(response.getRecords());
                            adapter.notifyDataSetChanged();
                            // A page shorter than the response size marks the end. With size 10,
                            // seven records call loadMoreEnd; ten records call loadMoreComplete,
                            // so scrolling can request the next page.
                            if (response.getRecords().size()<response.getSize()) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                        }
                    }
                }));
    }

    /**
     * Only the logout error code opens the login screen; any other code has already been shown as
     * a toast.
     */
    protected void toLogin(int code) {
        if (Constants.ERROR_CODE_LOGINOUT == code) {
            startActivity(LoginActivity.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must match, so results from other activities
        // are ignored.
        if (Constants.RESULTCODE_OK == resultCode && Constants.REQUESTCODE_UPDATE_DATA == requestCode) {
            // Tells whoever started the host activity that the data changed.
            mContext.setResult(Constants.RESULTCODE_OK);
            startWaitingDialog();
            page = 1;
            queryData(page);
        }
    }


    /**
     * Opens the editor with the record's aid. Because it is started from the fragment, the result
     * returns to onActivityResult here and triggers a reload.
     */
    @Override
    protected void edit(int position) {
        LineListModel model = datas.get(position);
        Intent intent = new Intent(mContext, LineEditActivity.class);
        intent.putExtra("aid", model.getAid());
        intent.putExtra("syzx_type", type);
        startActivityForResult(intent, Constants.REQUESTCODE_UPDATE_DATA);
    }
}
