/*
 * Runs the search tab: the user first picks goods or ship search, then narrows it by start port,
 * destination port, tonnage and date, and the matching paged list is fetched and shown. One shared
 * GoodsOrShipListRequest holds every filter; city results and the tonnage and date popups change
 * it, and each change clears both lists and restarts at page 1 through search(). The action field
 * picks the endpoint, adapter and list that search, load-more and item clicks use, so a type must
 * be chosen before results can load. Showing the fragment again puts the filters, labels and type
 * chooser back to their defaults.
 */
package com.app.chuanhuo.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.BaseBarFragment;
import com.app.chuanhuo.dictionary.AddressHistory;
import com.app.chuanhuo.dictionary.Dictionary;
import com.app.chuanhuo.dictionary.DictionaryManager;
import com.app.chuanhuo.goods.GoodsAdapter;
import com.app.chuanhuo.goods.GoodsDetailActivity;
import com.app.chuanhuo.goods.model.GoodsListModel;
import com.app.chuanhuo.goods.model.GoodsListResponse;
import com.app.chuanhuo.search.DatePopupWindow;
import com.app.chuanhuo.search.TonnagePopupWindow;
import com.app.chuanhuo.ship.Model.GoodsOrShipListRequest;
import com.app.chuanhuo.ship.Model.ShipListModel;
import com.app.chuanhuo.ship.Model.ShipListResponse;
import com.app.chuanhuo.ship.ShipDetailActivity;
import com.app.chuanhuo.ship.adapter.ShipAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.library.baseUi.BasePopupWindow;
import com.library.baseUi.divider.VerticalDividerItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchFragment extends BaseBarFragment implements OnLoadMoreListener, OnItemClickListener, PopupWindow.OnDismissListener, BasePopupWindow.onPopResultOKListener {
    /**
     * Panel with the goods and ship buttons; it is hidden once a type is chosen and shown again by
     * onHiddenChanged(false).
     */
    private ConstraintLayout lv_type;
    /**
     * Hint panel, made visible when a type is chosen and hidden as soon as a non-null page of
     * records arrives.
     */
    private ConstraintLayout lv_notice;
    private TextView tv_goods;
    private TextView tv_ship;
    private TextView text_mdg;
    private TextView text_qsg;
    private TextView text_dw;
    private TextView text_rq;
    private RecyclerView recyclerview;
    /**
     * Single filter object sent as the body of every list request; created in init(), so it exists
     * before any view or popup touches it.
     */
    private GoodsOrShipListRequest request;
    public final static int ACTION_SEARCH_GOODS = 1;
    public final static int ACTION_SEARCH_SHIP = 2;
    /**
     * Stays 0 (neither search constant) until tv_goods or tv_ship is tapped; search() treats that
     * case as a reset.
     */
    private int action;
    /**
     * Last page asked for; starts at 0, so the first load-more asks for page 1, and a filter
     * change sets it to 1.
     */
    private int page;
    //-----货源
    private GoodsAdapter goodsAdapter;
    /**
     * Replaced in initRecyclerView() by the list the goods adapter holds; onItemClick indexes this
     * same list by adapter position.
     */
    private List<GoodsListModel> goodsDatas;
    //-----船源
    private ShipAdapter shipAdapter;
    private List<ShipListModel> shipDatas;
    /**
     * Filled by updateHistory() just before each history record is saved; "" when nobody is logged
     * in.
     */
    private String userid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so request and the lists exist before initView uses them.
        init();
    }

    private void init() {
        request = new GoodsOrShipListRequest();
        // Same default period that onHiddenChanged restores alongside the "7天内" label.
        request.setPeriod(1);
        goodsDatas = new ArrayList<>();
        shipDatas = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The base class inflates the layout from getContentViewID(); the lookups in initView need
        // that inflated view.
        initView(view);
        return view;
    }

    private void initView(View view) {
        text_qsg = view.findViewById(R.id.text_qsg);
        text_mdg = view.findViewById(R.id.text_mdg);
        text_dw = view.findViewById(R.id.text_dw);
        text_rq = view.findViewById(R.id.text_rq);
        recyclerview = view.findViewById(R.id.recyclerview);

        setTitleText("搜索货盘");
        text_rq.setText("7天内");
        text_qsg.setOnClickListener(this);
        text_mdg.setOnClickListener(this);
        text_dw.setOnClickListener(this);
        text_rq.setOnClickListener(this);

        // Must follow the lookup of recyclerview above, since it sets the manager and decoration
        // on that view.
        initRecyclerView();

        tv_goods = view.findViewById(R.id.tv_goods);
        tv_goods.setOnClickListener(this);
        tv_ship = view.findViewById(R.id.tv_ship);
        tv_ship.setOnClickListener(this);

        lv_type = view.findViewById(R.id.lv_type);
        lv_notice = view.findViewById(R.id.lv_notice);
        lv_notice.setOnClickListener(this);
        lv_type.setOnClickListener(this);

    }

    @Override
    public int getContentViewID() {
        return R.layout.fragment_search;
    }

    private void initRecyclerView() {
        // Both adapters share this one vertical list; only the adapter set in onClick changes what
        // it shows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);//创建布局管理
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);//设置布局管理器

        // Draws a 9dp gap between rows, converted to pixels for the current screen density.
        recyclerview.addItemDecoration(new VerticalDividerItemDecoration.Builder(mActivity)
                .size(DensityUtils.dp2px(mActivity, 9))
                .color(getResources().getColor(R.color.color_F1F1F1))
                .build());
        // New list objects are created here and handed to the adapters, so the lists made in
        // init() are no longer used after the view exists.
        goodsDatas = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(goodsDatas);
        // The fragment is the load-more listener for both adapters; onLoadMore() uses action to
        // decide which endpoint to call.
        goodsAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        goodsAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this off, a page shorter than the screen does not start another load by itself.
        goodsAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        goodsAdapter.setOnItemClickListener(this);

        shipDatas = new ArrayList<>();
        shipAdapter = new ShipAdapter(shipDatas);
        shipAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        shipAdapter.getLoadMoreModule().setAutoLoadMore(true);
        shipAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        // Both adapters report taps to the same onItemClick, which picks the list by action.
        shipAdapter.setOnItemClickListener(this);

    }

    /**
     * Saves the chosen start port as a search-history entry keyed by the current user id.
     */
    private void updateHistory(Dictionary dictionary) {
        //更新搜索记录
        // The user is read when the record is saved: the tab is made before auto-login loads it.
        userid = "";
        if (App.getInstance().getLoginUser() != null) {
            userid = String.valueOf(App.getInstance().getLoginUser().getMid());
        }
        AddressHistory addressHistory = new AddressHistory();
        addressHistory.setValue(dictionary.getValue());
        addressHistory.setLabel(dictionary.getLabel());
        addressHistory.setType(dictionary.getType());
        // The update time is the current epoch time in milliseconds, stored as a string.
        addressHistory.setUpdateDate(String.valueOf(new Date().getTime()));
        addressHistory.setUserid(userid);
        DictionaryManager.getInstance().saveOrUpdateHistory(addressHistory);
    }

    @Override
    public void onClick(View view) {
        // Clears all four filter highlights first, so only the label tapped below ends up
        // selected.
        resetKeyWordsColor();
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_qsg:
                text_qsg.setSelected(true);
                // The chosen city comes back in onActivityResult under REQUESTCODE_QSG; the
                // destination uses the same picker with REQUESTCODE_MDG.
                startActivityForResult(new Intent(mActivity, SelectCityActivity.class), Constants.REQUESTCODE_QSG);
                break;
            case R.id.text_mdg:
                startActivityForResult(new Intent(mActivity, SelectCityActivity.class), Constants.REQUESTCODE_MDG);
                text_mdg.setSelected(true);

                break;
            case R.id.text_dw:
                text_dw.setSelected(true);
                // The popup is given the shared request and its label; choosing a value calls
                // onResultOK and closing it calls onDismiss, both wired below.
                TonnagePopupWindow tonnagePopupWindow = new TonnagePopupWindow(mActivity, request, text_dw);
                tonnagePopupWindow.showAsDropDown(text_dw);
                tonnagePopupWindow.setOnDismissListener(SearchFragment.this);
                tonnagePopupWindow.setOnPopResultOKListener(SearchFragment.this);
                break;
            case R.id.text_rq:
                text_rq.setSelected(true);
                DatePopupWindow datePopupWindow = new DatePopupWindow(mActivity, request, text_rq);
                datePopupWindow.showAsDropDown(text_rq);
                datePopupWindow.setOnDismissListener(SearchFragment.this);
                datePopupWindow.setOnPopResultOKListener(SearchFragment.this);
                break;
            case R.id.tv_goods:
                // Picking a type hides the chooser, fixes action and attaches the matching
                // adapter, but does not fetch; the first fetch comes from a filter result.
                lv_type.setVisibility(View.GONE);
                action = ACTION_SEARCH_GOODS;
                recyclerview.setAdapter(goodsAdapter);

                setTitleText("搜索货源");
                lv_notice.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_ship:
                lv_type.setVisibility(View.GONE);
                action = ACTION_SEARCH_SHIP;
                recyclerview.setAdapter(shipAdapter);

                setTitleText("搜索船源");
                lv_notice.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Unselects all four filter labels; the selected state is their highlight while a picker or
     * popup is open.
     */
    private void resetKeyWordsColor() {
        text_qsg.setSelected(false);
        text_mdg.setSelected(false);
        text_dw.setSelected(false);
        text_rq.setSelected(false);
    }

    @Override
    public void onDismiss() {
        // Closing either popup drops the highlight set in onClick.
        resetKeyWordsColor();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position is valid only for the list whose adapter is attached, which is why action is
        // checked before indexing.
        if (action == ACTION_SEARCH_GOODS) {
            GoodsListModel goodsListModel = goodsDatas.get(position);
            Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
            intent.putExtra("aid", goodsListModel.getAid());
            startActivity(intent);
        } else if (action == ACTION_SEARCH_SHIP) {
            ShipListModel shipListModel = shipDatas.get(position);
            Intent intent = new Intent(mActivity, ShipDetailActivity.class);
            intent.putExtra("aid", shipListModel.getAid());
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        // Next page for the current type; a failed request sets page back in its onError, so the
        // same page is asked for again.
        page += 1;
        search(page);
    }

    @Override
    public void onResultOK(Object sender, Object data) {
        // Tonnage and date results are handled the same way: clear both lists, go back to page 1
        // and search with the updated request.
        if (sender instanceof TonnagePopupWindow) {
            startWaitingDialog();
            // Both lists are cleared so that switching type later does not show results from the
            // old filters.
            page = 1;
            //清空列表
            goodsDatas.clear();
            shipDatas.clear();
            shipAdapter.notifyDataSetChanged();
            goodsAdapter.notifyDataSetChanged();
            search(page);
        } else if (sender instanceof DatePopupWindow) {
            startWaitingDialog();
            page = 1;
            //清空列表
            goodsDatas.clear();
            shipDatas.clear();
            shipAdapter.notifyDataSetChanged();
            goodsAdapter.notifyDataSetChanged();
            search(page);
        }
    }

    //查询数据
    private void search(int page) {
        // Routes to the endpoint of the chosen type; with no type chosen yet the filters and view
        // are reset.
        if (action == ACTION_SEARCH_GOODS) {
            queryGoodsData(page);
        } else if (action == ACTION_SEARCH_SHIP) {
            queryShipData(page);
        } else {
            // Reached when a filter is picked before a type, so the chooser reappears and the
            // request goes back to defaults.
            onHiddenChanged(false);
        }
    }

    //查询货源
    private void queryGoodsData(int index) {
        // The page index travels inside the shared request, so it must be set before the request
        // is posted.
        request.set_index(index);
        bindDisposable(
                EasyHttp.post("goods/list").params(request)
                        .execute(new CallBack<GoodsListResponse>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onCompleted() {
                                // Ends the waiting dialog started by a filter change; for a
                                // load-more it has no dialog to close.
                                dismissWaitingDialog();

                            }

                            @Override
                            public void onError(ApiException e) {
                                dismissWaitingDialog();
                                // Marks the load-more footer as failed so the user can retry.
                                goodsAdapter.getLoadMoreModule().loadMoreFail();
                                // The failed page is asked for again by the next load-more.
                                page = index - 1;
                                showToast(e.getMessage());
                            }

                            @Override
                            public void onSuccess(GoodsListResponse response) {
                                //加载货源成功
                                if (response.getRecords() != null) {
                                    // Only a non-null record list updates the UI; a null one
                                    // leaves the lists and footer as they are.
                                    lv_notice.setVisibility(View.GONE);
                                    // 加载数据到 RecyclerView
                                    goodsDatas.addAll(response.getRecords());
                                    goodsAdapter.notifyDataSetChanged();
                                    recyclerview.setVisibility(View.VISIBLE);
                                    // A page shorter than the size the server reports ends paging:
                                    // with size 10, 7 records call loadMoreEnd and 10 records
                                    // allow another load.
                                    if (response.getRecords().size() < response.getSize()) {
                                        goodsAdapter.getLoadMoreModule().loadMoreEnd();
                                    } else {
                                        goodsAdapter.getLoadMoreModule().loadMoreComplete();//关闭加载更多UI样式
                                    }
                                }
                            }

                        })
        );
    }

    /**
     * Same flow as queryGoodsData but against ship/list, filling shipDatas and the ship adapter.
     */
    private void queryShipData(int index) {
        request.set_index(index);
        bindDisposable(
                EasyHttp.post("ship/list").params(request)
                        .execute(new CallBack<ShipListResponse>() {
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
                                shipAdapter.getLoadMoreModule().loadMoreFail();
                                // The failed page is asked for again by the next load-more.
                                page = index - 1;
                                showToast(e.getMessage());
                            }

                            @Override
                            public void onSuccess(ShipListResponse response) {
                                //加载船源成功
                                if (response.getRecords() != null) {
                                    lv_notice.setVisibility(View.GONE);
                                    // 加载数据到 RecyclerView
                                    shipDatas.addAll(response.getRecords());
                                    shipAdapter.notifyDataSetChanged();
                                    recyclerview.setVisibility(View.VISIBLE);
                                    // With size 10, a page of 4 records ends paging, while a full
                                    // page of 10 keeps load-more on.
                                    if (response.getRecords().size() < response.getSize()) {
                                        shipAdapter.getLoadMoreModule().loadMoreEnd();
                                    } else {
                                        shipAdapter.getLoadMoreModule().loadMoreComplete();//关闭加载更多UI样式
                                    }
                                }
                            }

                        })
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the city picker removes the start or destination highlight, even when
        // nothing was chosen.
        resetKeyWordsColor();
        // Only an OK result changes the filters and runs a search; a cancelled pick leaves them
        // unchanged.
        if (Constants.RESULTCODE_OK == resultCode) {
            if (requestCode == Constants.REQUESTCODE_QSG) {
                // The picker returns its choice as a comma-joined string of names under "address";
                // an empty selection gives "".
                String from = data.getStringExtra("address");
                text_qsg.setText(from);
                // The "不限" choice clears the start filter to an empty string and is not stored as
                // history.
                if ("不限".equals(from)) {
                    request.setFrom("");
                } else {
                    request.setFrom(from);
                    // Only start ports are recorded in history, under the "hotArea" type;
                    // destinations are not.
                    Dictionary dictionary = new Dictionary();
                    dictionary.setLabel(from);
                    dictionary.setType("hotArea");
                    updateHistory(dictionary);
                }
            } else if (requestCode == Constants.REQUESTCODE_MDG) {
                String to = data.getStringExtra("address");
                text_mdg.setText(to);
                if ("不限".equals(to)) {
                    request.setTo("");
                } else {
                    request.setTo(to);
                }
            }

            // Any accepted port change clears both lists and reloads from page 1 with the updated
            // request.
            startWaitingDialog();
            page = 1;
            //清空列表
            goodsDatas.clear();
            shipDatas.clear();
            shipAdapter.notifyDataSetChanged();
            goodsAdapter.notifyDataSetChanged();

            search(page);

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the tab is shown again, every filter, label, title and the type chooser return
        // to their defaults; hiding changes nothing.
        if (!hidden) {
            recyclerview.setVisibility(View.INVISIBLE);
            lv_type.setVisibility(View.VISIBLE);
            lv_notice.setVisibility(View.GONE);

            text_qsg.setText("起始港");
            text_mdg.setText("目的港");
            text_dw.setText("吨位");
            text_rq.setText("7天内");
            setTitleText("搜索货盘");
            request.setFrom("");
            request.setTo("");
            request.setLowerUnit("");
            request.setUpperUnit("");
            request.setTitle("");
            request.setPeriod(1);
            // Index goes to 0 here, but the page field keeps its value until the next filter
            // change sets it to 1.
            request.set_index(0);
        }
    }
}
