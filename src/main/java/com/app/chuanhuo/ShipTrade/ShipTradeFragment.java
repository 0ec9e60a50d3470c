/*
 * Shows a paged list of ship trade records for one trade type, fetched by posting a
 * ShipTradeListRequest to trade/list. init reads the type from the fragment arguments, builds the
 * refresh and list views, then loads page 1. Pull-to-refresh and the adapter's load-more both go
 * through queryData and share the page counter. Page 1 results replace datas and later pages are
 * appended, and the response size decides whether load-more ends. Items open the detail screen by
 * aid, the publish button and edit open the edit screen, and an OK result for
 * REQUESTCODE_UPDATE_DATA reloads from page 1.
 */
package com.app.chuanhuo.ShipTrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ShipTrade.adapter.ShipTradeAdapter;
import com.app.chuanhuo.ShipTrade.model.ShipTradeListModel;
import com.app.chuanhuo.ShipTrade.model.ShipTradeListReponse;
import com.app.chuanhuo.ShipTrade.model.ShipTradeListRequest;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.BaseListFragment;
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

/**
 * Uses the inherited datas, adapter, manage, bindDisposable, waiting dialog and toast helpers;
 * edit(int) overrides an inherited method that receives a row position.
 */
public class ShipTradeFragment extends BaseListFragment<ShipTradeListModel> implements OnLoadMoreListener, OnItemClickListener, View.OnClickListener {
    private View view;
    /**
     * Host activity stored in onAttach, which Android calls before onCreateView, so init can
     * already use it for views and intents.
     */
    private Activity mContext;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private ShipTradeListRequest request;
    /**
     * Page of the request most recently sent, starting at 1; onLoadMore raises it before sending
     * and onError lowers it again.
     */
    private int page;
    /**
     * Trade type from the cbjy_type argument, set on every list request and handed to the adapter.
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);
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

    private void init(View view) {

        // getArguments() must be non-null here; if the cbjy_type entry is missing, type is null
        // and setTradeType receives null.
        type = getArguments().getString("cbjy_type");
        // initView must run before queryData, because queryData's callbacks use refreshLayout and
        // adapter.
        initView(view);
        initManage();
        page = 1;
        // One request object is reused for every page; queryData changes only its index and page
        // settings.
        request = new ShipTradeListRequest();
        request.setTradeType(type);
        queryData(page);
    }

    private void initView(View view) {

        ImageView img_publish = view.findViewById(R.id.img_publish);
        img_publish.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext).size(DensityUtils.dp2px(mContext, 9f)).color(getResources().getColor(R.color.color_F1F1F1)).build());

        //布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //setOrientation，参数是LinearLayoutManager.HORIZONTAL代表水平方向，LinearLayoutManager.VERTICAL是垂直方向
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // datas is the list the adapter displays; queryData clears and fills it in place, so it
        // must not be reassigned after this.
        datas = new ArrayList<>();
        adapter = new ShipTradeAdapter(datas);
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more is not offered when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.setOnItemClickListener(this);
        ((ShipTradeAdapter) adapter).setType(type);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // A refresh restarts at page 1, and onSuccess clears the old rows only for page 1.
                page = 1;
                queryData(page);
            }
        });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.img_publish) {
            Intent it = new Intent(mContext, ShipTradeEditActivity.class);
            mContext.startActivityForResult(it, Constants.REQUESTCODE_UPDATE_DATA);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // position indexes datas directly, which works because datas is the adapter's own list.
        ShipTradeListModel model = datas.get(position);
        Intent it = new Intent(mContext, ShipTradeDetailActivity.class);
        it.putExtra("aid", model.getAid());
        startActivity(it);
    }

    @Override
    public void onLoadMore() {
        // On a page 1 failure onError sets page to 0, so the next load-more asks for page 1 again.
        page++;
        queryData(page);
    }

    /**
     * The final parameter shadows the field, so the callbacks see the page this request asked for
     * even if the field changes before the reply.
     */
    private void queryData(final int page) {

        request.set_index(page);
        request.setMyPage(manage);
        bindDisposable(EasyHttp.post("trade/list").params(request).execute(new CallBack<ShipTradeListReponse>() {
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
                ShipTradeFragment.this.page = page - 1;
                showToast(e.getMessage());
                toLogin(e.getCode());
            }

            @Override
            public void onSuccess(ShipTradeListReponse response) {
                dismissWaitingDialog();
                if (response.getRecords() != null) {

                    // Page 1 covers both the first load and pull-to-refresh, so its rows replace
                    // the old ones; later pages append.
                    if (page == 1) {
                        refreshLayout.finishRefresh();
                        datas.clear();
                    }
                    datas.addAll(response.getRecords());
                    adapter.notifyDataSetChanged();

                    // A short page ends loading: with getSize() returning 10, 7 records call
                    // loadMoreEnd, while 10 records call loadMoreComplete and allow another
                    // load-more.
                    if (response.getRecords().size() < response.getSize()) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                } else {
                    // With null records the rows stay as they were and only the refresh indicator
                    // stops.
                    refreshLayout.finishRefresh();
                }
            }
        }));

    }

    /**
     * Called from onError with the ApiException code; every other code gets only the toast.
     */
    protected void toLogin(int code) {
        // 2: not logged in
        if (Constants.ERROR_CODE_LOGINOUT == code) {

            startActivity(LoginActivity.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Constants.RESULTCODE_OK == resultCode && Constants.REQUESTCODE_UPDATE_DATA == requestCode) {
            // Passes RESULTCODE_OK on as the host activity's result before reloading page 1.
            mContext.setResult(Constants.RESULTCODE_OK);
            startWaitingDialog();
            page = 1;
            queryData(1);
        }
    }

    @Override
    protected void edit(int position) {

        ShipTradeListModel model = datas.get(position);
        Intent it = new Intent(mContext, ShipTradeEditActivity.class);
        it.putExtra("aid", model.getAid());
        // The fragment's own startActivityForResult routes the result to this fragment's
        // onActivityResult, which reloads the list.
        startActivityForResult(it, Constants.REQUESTCODE_UPDATE_DATA);
    }

}
