/*
 * Builds the home screen as one RecyclerView whose DelegateAdapter stacks a banner, two menu
 * sections, a mate block, a publish prompt and the user's own goods and ship lists, then fills
 * them from the "index" endpoint. Creation runs initView before autoLogin and initBanner, because
 * their async callbacks write into the lists and adapters that initView creates. autoLogin and
 * onResume both lead to updateData, which replaces both lists and shows either the mate block or
 * the publish prompt, depending on whether either list has rows. Row buttons store the tapped
 * model and position in fields that the delete dialogs read later, and each edit, delete or
 * republish goes through a server call bound with bindDisposable.
 */
package com.app.chuanhuo.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.app.chuanhuo.R;
import com.app.chuanhuo.ShipTrade.ShipTradeActivity;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.model.BaseDeleteRequest;
import com.app.chuanhuo.common.model.BaseListModel;
import com.app.chuanhuo.common.ui.BaseBarFragment;
import com.app.chuanhuo.common.ui.WebActivity;
import com.app.chuanhuo.contract.ContractActivity;
import com.app.chuanhuo.goods.GoodsActivity;
import com.app.chuanhuo.goods.GoodsEditActivity;
import com.app.chuanhuo.goods.model.GoodsListModel;
import com.app.chuanhuo.ingredient.IngredientActivity;
import com.app.chuanhuo.line.LineActivity;
import com.app.chuanhuo.location.ShipLocationActivity;
import com.app.chuanhuo.login.model.User;
import com.app.chuanhuo.main.adapter.BannerAdapter;
import com.app.chuanhuo.main.adapter.HomeGoodsAdapter;
import com.app.chuanhuo.main.adapter.HomeShipAdapter;
import com.app.chuanhuo.main.adapter.MateAdapter;
import com.app.chuanhuo.main.adapter.MenuAdapter;
import com.app.chuanhuo.main.adapter.PublishAdapter;
import com.app.chuanhuo.main.model.BannersModel;
import com.app.chuanhuo.main.model.HomeResponse;
import com.app.chuanhuo.main.model.MenuItem;
import com.app.chuanhuo.news.NewsActivity;
import com.app.chuanhuo.ship.Model.ShipListModel;
import com.app.chuanhuo.ship.ShipActivity;
import com.app.chuanhuo.ship.ShipEditActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Home tab fragment; its layout comes from getContentViewID and is inflated by the BaseBarFragment
 * superclass.
 */
public class MainFragment extends BaseBarFragment {

    /**
     * Root view returned by the superclass, kept so initView can look up the RecyclerView inside
     * it.
     */
    private View view;

    private RecyclerView recyclerView;
    /**
     * Adapters kept as fields are the ones that callbacks later refill or resize; the two menu
     * adapters are built once and never touched again.
     */
    private BannerAdapter bannerAdapter;
    private HomeGoodsAdapter goodsAdapter;
    private HomeShipAdapter shipAdapter;
    private PublishAdapter publishAdapter;
    private MateAdapter mateAdapter;


    /**
     * Backing lists are owned by the fragment and passed to their adapters, so callbacks change
     * the data by mutating these same instances and then notify the adapter.
     */
    private List<BannersModel> bannersModels;
    private List<GoodsListModel> goodsListModels;
    private List<ShipListModel> shipListModels;
    /**
     * Last goods row whose button was tapped; the delete dialog reads it when the user confirms,
     * not when the dialog opens.
     */
    private GoodsListModel goodsListModel;
    private ShipListModel shipListModel;


    /**
     * Row positions recorded together with goodsListModel and shipListModel, and passed to the
     * delete calls for the item-removed notification.
     */
    private int shipPostion,goodsPostion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= super.onCreateView(inflater,container,savedInstanceState);
        // init must run before returning the view, since it needs the inflated layout to be in
        // place.
        init();
        return view;
    }

    @Override
    public int getContentViewID() {
        return R.layout.fragment_main;
    }

    /**
     * initView comes first, because autoLogin and initBanner start requests whose callbacks fill
     * the lists and adapters that initView creates.
     */
    private void init(){
        initView();

        autoLogin();

        initBanner();
    }

    private void initView() {
        setTitleImage(R.drawable.chzj);
        recyclerView=view.findViewById(R.id.recyclerView);

        VirtualLayoutManager layoutManager= new VirtualLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);

        // A dedicated pool with per-type caps: at most 1 banner view, 10 menu views, 5 goods, 5
        // ship and 1 each of the more and mate types are kept for reuse.
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(Constants.BANNER_VIEW_TYPE, 1);
        viewPool.setMaxRecycledViews(Constants.MENU_VIEW_TYPE, 10);
        viewPool.setMaxRecycledViews(Constants.GOODS_VIEW_TYPE, 5);
        viewPool.setMaxRecycledViews(Constants.MORE_VIEW_TYPE, 1);
        viewPool.setMaxRecycledViews(Constants.MATE_VIEW_TYPE, 1);
        viewPool.setMaxRecycledViews(Constants.SHIP_VIEW_TYPE, 5);


        // The true flag keeps each sub-adapter's own view type numbers instead of remapping them,
        // so the pool caps above apply to the shared Constants types.
        final DelegateAdapter delegateAdapter=new DelegateAdapter(layoutManager,true);
        recyclerView.setAdapter(delegateAdapter);

        // Insertion order here is the top-to-bottom order on screen: banner, main menu, ship
        // services, mate, publish prompt, goods, ships.
        LinkedList<DelegateAdapter.Adapter> adapters=new LinkedList<>();

        //轮播图adapter
        bannersModels=new ArrayList<>();
        // Starts empty; initBanner appends the banners once the index request returns.
        bannerAdapter=new BannerAdapter(mActivity,bannersModels);
        adapters.add(bannerAdapter);

        //主要菜单项adapter
        List<MenuItem> menuItems=new ArrayList<>();
        menuItems.add(new MenuItem("货源信息", GoodsActivity.class,R.drawable.goods_menu));
        menuItems.add(new MenuItem("船源信息", ShipActivity.class,R.drawable.ship_menu));
        // Two entries, goods and ships, each opening its list activity; the service menu below is
        // built the same way with 4 as the last argument.
        MenuAdapter menuAdapter=new MenuAdapter(mActivity, menuItems,2);
        adapters.add(menuAdapter);


        //船舶业务adapter
        List<MenuItem> shipserverList= new ArrayList<>();
        shipserverList.add(new MenuItem("船舶交易", ShipTradeActivity.class,R.drawable.shiptrade_menu));
        shipserverList.add(new MenuItem("物料配件", IngredientActivity.class,R.drawable.supply_menu));
        shipserverList.add(new MenuItem("船舶定位", ShipLocationActivity.class,R.drawable.shiplocation_menu));
        shipserverList.add(new MenuItem("水运资讯", NewsActivity.class,R.drawable.waternews_menu));
        shipserverList.add(new MenuItem("水情信息", WebActivity.class,R.drawable.waterinfo_menu,"http://www.cjcyw.com/shuiwen.php"));
        shipserverList.add(new MenuItem("船闸调度", NewsActivity.class,R.drawable.shiplock_menu));
        shipserverList.add(new MenuItem("水运专线", LineActivity.class,R.drawable.shipline_menu));
        shipserverList.add(new MenuItem("法律援助", WebActivity.class,R.drawable.law_menu,"http://www.cargoapp.example/falvyuanzhu/web/index.html"));
        shipserverList.add(new MenuItem("合同助手", ContractActivity.class,R.drawable.contract));
        shipserverList.add(new MenuItem("协助找船", FindShipQuickActivity.class,R.drawable.xzzc));
        // The two WebActivity entries carry a URL as the fourth argument; the other entries open
        // their activity with no URL.
        MenuAdapter shipServerAdapter=new MenuAdapter(mActivity,shipserverList,4);
        adapters.add(shipServerAdapter);

        // Built with no count, and its item count is set to 1 or 0 later by updateData.
        mateAdapter=new MateAdapter(mActivity);
        adapters.add(mateAdapter);

        //货源信息adapter
        goodsListModels=new ArrayList<>();
        goodsAdapter=new HomeGoodsAdapter(mActivity, goodsListModels);
        // One listener serves every button on a goods row; the tapped view's id picks the action.
        goodsAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {

                // Stored in fields before the switch so the delete dialog, which runs later, can
                // still reach the tapped row.
                goodsListModel=goodsListModels.get(position);
                goodsPostion=position;
                int v = view.getId();
                Bundle bundle=new Bundle();
                switch (v){
                    case R.id.tv_edit:
                        bundle.putCharSequence("aid",goodsListModel.getAid());
                        // Only the row's aid is passed; the result comes back under
                        // REQUESTCODE_UPDATE_DATA.
                        startActivityForResult(GoodsEditActivity.class, bundle,Constants.REQUESTCODE_UPDATE_DATA);
                        break;
                    case R.id.tv_search: //查找
                        bundle.putCharSequence("qsg",goodsListModel.getDangqian());
                        // Searches ships using the goods row's current value, passed under the
                        // "qsg" key.
                        startActivity(ShipActivity.class,bundle);
                        break;
                    case R.id.tv_delete:
                        showDeleteGoodsDialog();
                        break;
                    case R.id.tv_publish:
                        // The goods model goes in as a BaseListModel, so one republish method
                        // serves goods and ships.
                        rePublish(goodsListModel,position);
                        break;
                    default:
                        break;
                }
            }
        });

        // Starts hidden with count 0; updateData sets it to 1 only when the user has neither goods
        // nor ships.
        publishAdapter =new PublishAdapter(mActivity,0);
        adapters.add(publishAdapter);
        // The publish prompt is added before the goods list so it appears directly above it.
        adapters.add(goodsAdapter);


        //船源信息list adapter
        shipListModels=new ArrayList<>();
        shipAdapter=new HomeShipAdapter(mActivity, shipListModels);
        shipAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {

                // Same pattern as the goods listener, but for ship rows and their own fields.
                shipListModel=shipListModels.get(position);
                shipPostion=position;
                int v = view.getId();
                Bundle bundle=new Bundle();
                switch (v){
                    case R.id.tv_edit:
                        bundle.putCharSequence("aid",shipListModel.getAid());
                        startActivityForResult(ShipEditActivity.class, bundle,Constants.REQUESTCODE_UPDATE_DATA);
                        break;
                    case R.id.tv_search: //查找
                        // Searches goods using the ship row's location value, the reverse of the
                        // goods row search.
                        bundle.putCharSequence("qsg",shipListModel.getSuozaidi());
                        startActivity(GoodsActivity.class,bundle);
                        break;

                    case R.id.tv_delete:
                        showDeleteShipDialog();
                        break;
                    case R.id.tv_publish:
                        rePublish(shipListModel, position);
                        break;
                    default:
                        break;
                }
            }
        });
        adapters.add(shipAdapter);
        // The adapter list is handed over only after every sub-adapter is built, so the layout
        // sees the full section order in one step.
        delegateAdapter.setAdapters(adapters);

        }

    /**
     * Confirmation before a goods delete; cancelling does nothing and leaves the stored fields as
     * they are.
     */
    private void showDeleteGoodsDialog() {
        new AlertDialog.Builder(mActivity)
                .setMessage("是否删除发布的信息？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the fields at confirm time, i.e. the row that was tapped last
                        // before the dialog opened.
                        deleteGoods(goodsListModel,goodsPostion);
                    }
                })
                .create()
                .show();
    }

    /**
     * Sends the row's aid as the id of a delete request, and touches the local list only after the
     * server succeeds.
     */
    private void deleteGoods(final GoodsListModel goodsListModel, final int positon ) {
        BaseDeleteRequest deleteRequest=new BaseDeleteRequest();
        deleteRequest.setId(goodsListModel.getAid());

        // On failure the message is shown and the row stays in the list.
        bindDisposable(EasyHttp.post("arctinyDel")
                .params(deleteRequest)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Removes by object, not by index, and then uses the saved position only
                        // for the notifications.
                        goodsListModels.remove(goodsListModel);
                        goodsAdapter.notifyItemRemoved(positon);
                        // Example: with 5 rows, deleting position 2 leaves 4, so positions 2 and 3
                        // are rebound; deleting position 4 leaves 4, so no rows follow and the
                        // range call is skipped.
                        if(positon!= goodsListModels.size()){ // 如果移除的是最后一个，忽略
                            goodsAdapter.notifyItemRangeChanged(positon, goodsListModels.size() - positon);
                        }
                    }
                }));
    }

    /**
     * Ship counterpart of showDeleteGoodsDialog, reading shipListModel and shipPostion.
     */
    private void showDeleteShipDialog() {
        new AlertDialog.Builder(mActivity)
                .setMessage("是否删除发布的信息？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteShip(shipListModel,shipPostion);
                    }
                })
                .create()
                .show();
    }


    /**
     * Same delete endpoint and flow as deleteGoods, applied to the ship list and adapter.
     */
    private void deleteShip(final ShipListModel shipListModel, final int positon ) {
        BaseDeleteRequest deleteRequest=new BaseDeleteRequest();
        deleteRequest.setId(shipListModel.getAid());

        bindDisposable(EasyHttp.post("arctinyDel")
                .params(deleteRequest)
                .execute(new SimpleCallBack<String>() {


                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        shipListModels.remove(shipListModel);
                        shipAdapter.notifyItemRemoved(positon);
                        if(positon!= shipListModels.size()){ // 如果移除的是最后一个，忽略
                            shipAdapter.notifyItemRangeChanged(positon, shipListModels.size() - positon);
                        }
                    }
                }));
    }

    /**
     * Posts the model's aid to "rePublish"; on success the screen is refreshed in full rather than
     * patched at the saved position.
     */
    private void rePublish(BaseListModel baseListModel , final int position) {
        BaseDeleteRequest deleteRequest=new BaseDeleteRequest();
        deleteRequest.setId(baseListModel.getAid());

        bindDisposable(EasyHttp.post("rePublish")
                .params(deleteRequest)
                .execute(new SimpleCallBack<String>() {


                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        showToast("重新发布成功");
                        // A full reload replaces both lists, so any changed row state the server
                        // returns becomes visible.
                        updateData();
                    }
                }));

    }

    /**
     * Fetches the same "index" response as updateData but uses only its banners; errors are
     * ignored and the banner stays empty.
     */
    public  void initBanner(){
        bindDisposable(EasyHttp.post("index")
                .execute(new SimpleCallBack<HomeResponse>() {


                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(HomeResponse homeResponse) {
                        // The banners are appended, not replaced; this runs once, from init.
                        if(homeResponse!=null&& homeResponse.getBanners() !=null){
                            bannersModels.addAll(homeResponse.getBanners());
                            bannerAdapter.notifyDataSetChanged();

                        }
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only for a logged-in app state, which autoLogin sets on a successful user
        // fetch.
        if(App.getInstance().isLogin()){
            updateData();
            updateLoginStatus();
        }

    }

    private void autoLogin() {
        // Only the emptiness of the stored "user" string decides the path; its contents are not
        // sent with the request.
        String userStr=PreferencesUtils.getString(mActivity,"user","");
        // A non-empty stored user triggers a user fetch, and the home data loads after a non-null
        // user is returned or the fetch fails. With no stored user, the home data loads at once
        // without login.
        if(!TextUtils.isEmpty(userStr)){
            bindDisposable(EasyHttp.post("user/getUserInfo")

                    .execute(new CallBack<User>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(ApiException e) {
                            // Without the user the home data loads as logged out.
                            updateData();
                        }

                        @Override
                        public void onSuccess(User user) {
                            if(user!=null){
                                App.getInstance().setLogin(true);
                                App.getInstance().setUser(user);
                                updateData();
                            }
                        }
                    }));
        }else{
            updateData();
        }
    }

    /**
     * Reloads the home data and decides which of the mate and publish blocks to show; errors are
     * ignored, so the previous lists remain.
     */
    public  void updateData(){
        bindDisposable(EasyHttp.post("index")
                .execute(new SimpleCallBack<HomeResponse>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(HomeResponse homeResponse) {
                        // Cleared before reading the response, so a reply with no goods or ships
                        // leaves empty lists rather than stale rows.
                        goodsListModels.clear();
                        shipListModels.clear();
                        // These locals shadow the fields, which is why the fields are reached
                        // through MainFragment.this below.
                        List<GoodsListModel> goodsListModels=homeResponse.getMyGoods();
                        List<ShipListModel> shipListModels=homeResponse.getMyShips();
                        boolean isPublish=false;
                        // Each flag is reset to false and then set to true only when its list has
                        // rows, so it always reflects the latest response.
                        PreferencesUtils.putBoolean(mActivity,"current_day_goods_update",false);
                        if(goodsListModels!=null&&goodsListModels.size()>0){
                            MainFragment.this.goodsListModels.addAll(goodsListModels);
                            isPublish=true;
                            PreferencesUtils.putBoolean(mActivity,"current_day_goods_update",true);
                        }
                        PreferencesUtils.putBoolean(mActivity,"current_day_ship_update",false);
                        if(shipListModels!=null&&shipListModels.size()>0){
                            MainFragment.this.shipListModels.addAll(shipListModels);
                            isPublish=true;
                            PreferencesUtils.putBoolean(mActivity,"current_day_ship_update",true);
                        }
                        // Example: 3 goods and 0 ships make isPublish true, so the publish prompt
                        // gets count 0 and the mate block count 1; with no rows in either list,
                        // the counts are reversed.
                        if(isPublish){
                            publishAdapter.setCount(0);
                            mateAdapter.setItemCount(1);
                        }else{

                            mateAdapter.setItemCount(0);
                            publishAdapter.setCount(1);
                        }
                        // Shown on each response that reports a successful daily sign-in.
                        if(homeResponse.isSignSuccess()){
                            showToast("每日首次登录赠送200积分");
                        }
                        publishAdapter.notifyDataSetChanged();
                        mateAdapter.notifyDataSetChanged();
                        goodsAdapter.notifyDataSetChanged();
                        shipAdapter.notifyDataSetChanged();
                        publishAdapter.notifyDataSetChanged();

                    }
                }));
    }

    /**
     * Re-checks the session on resume; a successful fetch changes nothing, and only the logged-out
     * error code has any effect.
     */
    private void updateLoginStatus(){
        if(App.getInstance().isLogin()){
            bindDisposable(EasyHttp.post("user/getUserInfo")

                    .execute(new CallBack<User>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(ApiException e) {
                            // code 2: logged in on another device
                            if (Constants.ERROR_CODE_LOGINOUT==e.getCode()){
                                showConfirmDialog("您的账号在另一台设备登录，如不是本人登录请修改密码！");
                                // Clearing the stored user makes autoLogin take the no-login path
                                // on the next start.
                                PreferencesUtils.putString(App.getInstance(),"user","");
                                App.getInstance().setLogin(false);
                                App.getInstance().setUser(null);
                                // Reloads the home data in the logged-out state right after the
                                // session is cleared.
                                updateData();
                            }
                        }

                        @Override
                        public void onSuccess(User user) {
                        }
                    }));
        }
    }
}
