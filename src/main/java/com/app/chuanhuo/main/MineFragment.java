/*
 * Shows the user's profile page: name, phone, avatar, a membership or score panel, rows leading to
 * the user's own listings, plus about, a customer-service dial, logout and login. Each resume
 * fetches the user from the server and stores it in App. updateData then redraws the views from
 * App's login flag and cached user. Showing the fragment again after a hide redraws from that
 * cache without a request. All clicks go through onClick: member rows act only once App reports a
 * login and updateData has filled the user field, while the last four rows act in any state.
 */
package com.app.chuanhuo.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.chuanhuo.Pay.MembershipUpgradeActivity;
import com.app.chuanhuo.R;
import com.app.chuanhuo.ShipTrade.ShipTradeActivity;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.goods.GoodsActivity;
import com.app.chuanhuo.ingredient.IngredientActivity;
import com.app.chuanhuo.line.LineActivity;
import com.app.chuanhuo.login.LoginActivity;
import com.app.chuanhuo.login.SelectRoleActivity;
import com.app.chuanhuo.login.model.User;
import com.app.chuanhuo.message.MyFriendActivity;
import com.app.chuanhuo.ship.ShipActivity;
import com.app.chuanhuo.shipRecord.ShipRecordActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.library.baseUi.BaseFragment;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.library.utils.PreferencesUtils;

/**
 * 我的
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Saved in onAttach and used as the Context for sizing the status-bar spacer and for Glide, so
     * it is set before any view work starts.
     */
    protected Activity mActivity;
    protected View view;
    /**
     * Bound in initView; most of these rows only launch a screen from onClick, while name, phone,
     * score, VIP and login texts are rewritten by updateData.
     */
    private TextView tv_name, tv_phone, tv_score, tv_vip_days, tv_role, tv_ship_trade, tv_supply, tv_ship_record, tv_goods
            , tv_ship, tv_goods_line, tv_ship_line, tv_about, tv_service_phone, tv_exit, tv_vip, tv_login, tv_upgrade, tv_friends;
    private ImageView img_setting, img_head;
    private LinearLayout ly_vip_days, ly_score;
    private ScrollView scrollView;
    private View statusBarView;

    @Override
    public void onAttach(Activity activity) {
        // Stored before super runs, so mActivity is already set when onCreateView needs it.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        // setStatusBarViewHeight reads the view field assigned on the line above, so it must come
        // after the inflate; initView then binds the rest.
        setStatusBarViewHeight();
        initView(view);
        return view;
    }

    /**
     * Makes the statusBarView spacer as tall as the system status bar so the page content starts
     * below it, falling back to 30dp converted to pixels when the height cannot be read.
     */
    private void setStatusBarViewHeight() {
        View statusBarView = view.findViewById(R.id.statusBarView);
        int statusBarHeight = getStatusBarHeight(mActivity);
        int defaultHeight = DensityUtils.dp2px(mActivity, 30);

        // getStatusBarHeight returns 0 when the system dimension is missing, so that case takes
        // the default.
        if (statusBarHeight == 0) {
            statusBarHeight = defaultHeight;
        }

        // The layout params are changed in place and then set back so the view requests a new
        // layout with the new height.
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = statusBarHeight;
        statusBarView.setLayoutParams(params);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when no
     * such resource exists, and then the method returns 0 instead of reading an invalid id.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Binds every view by id and routes the avatar, the name, the phone and all action rows to
     * this fragment's onClick; the VIP badge, the days count and the score only display data.
     */
    private void initView(View view) {
        img_setting = view.findViewById(R.id.img_setting);
        img_head = view.findViewById(R.id.img_head);
        tv_name = view.findViewById(R.id.tv_name);
        tv_login = view.findViewById(R.id.tv_login);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_vip = view.findViewById(R.id.tv_vip);
        tv_vip_days = view.findViewById(R.id.tv_vip_days);
        tv_upgrade = view.findViewById(R.id.tv_upgrade);
        tv_role = view.findViewById(R.id.tv_role);
        tv_ship_trade = view.findViewById(R.id.tv_ship_trade);
        tv_supply = view.findViewById(R.id.tv_supply);
        tv_ship_record = view.findViewById(R.id.tv_ship_record);
        tv_goods = view.findViewById(R.id.tv_goods);
        tv_ship = view.findViewById(R.id.tv_ship);
        tv_goods_line = view.findViewById(R.id.tv_goods_line);
        tv_ship_line = view.findViewById(R.id.tv_ship_line);
        tv_friends = view.findViewById(R.id.tv_friends);
        tv_about = view.findViewById(R.id.tv_about);
        tv_service_phone = view.findViewById(R.id.tv_service_phone);
        tv_exit = view.findViewById(R.id.tv_exit);
        ly_vip_days = view.findViewById(R.id.ly_vip_days);
        tv_score = view.findViewById(R.id.tv_score);
        ly_score = view.findViewById(R.id.ly_score);
        img_head.setOnClickListener(this);
        tv_upgrade.setOnClickListener(this);
        ly_vip_days.setOnClickListener(this);
        tv_role.setOnClickListener(this);
        ly_score.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        tv_service_phone.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_ship_trade.setOnClickListener(this);
        tv_supply.setOnClickListener(this);
        tv_ship_record.setOnClickListener(this);
        tv_goods.setOnClickListener(this);
        tv_ship.setOnClickListener(this);
        tv_goods_line.setOnClickListener(this);
        tv_ship_line.setOnClickListener(this);
        tv_friends.setOnClickListener(this);
    }

    /**
     * Last user read by updateData. It stays null until the first redraw while logged in, and
     * onClick's member branch is skipped while it is null.
     */
    private User user;

    @Override
    public void onClick(View view) {
        // Both checks matter: after logout the field keeps its old user, so the login flag is what
        // blocks these rows, and before the first updateData the field is null even when App is
        // logged in. When either check fails, these ids do nothing.
        if (App.getInstance().isLogin() && user != null) {
            Bundle data = new Bundle();
            // Every list screen below gets manage=true; the two line screens also get a syzx_type
            // that separates goods lines from ship lines.
            data.putBoolean("manage", true);
            switch (view.getId()) {
                case R.id.img_head:
                case R.id.tv_name:
                case R.id.tv_phone:
                    startActivity(EditUserActivity.class);
                    break;
                case R.id.tv_upgrade:
                    startActivity(MembershipUpgradeActivity.class);
                    break;
                case R.id.tv_ship_trade:
                    startActivity(ShipTradeActivity.class, data);
                    break;
                case R.id.tv_supply:
                    startActivity(IngredientActivity.class, data);
                    break;
                case R.id.tv_ship_record:
                    startActivity(ShipRecordActivity.class, data);
                    break;
                case R.id.tv_goods:
                    startActivity(GoodsActivity.class, data);
                    break;
                case R.id.tv_ship:
                    startActivity(ShipActivity.class, data);
                    break;
                case R.id.tv_goods_line:
                    data.putCharSequence("syzx_type", Constants.SYZX_TYPE_GOODS);
                    startActivity(LineActivity.class, data);
                    break;
                case R.id.tv_ship_line:
                    data.putCharSequence("syzx_type", Constants.SYZX_TYPE_SHIP);
                    startActivity(LineActivity.class, data);
                    break;
                case R.id.tv_friends:
                    startActivity(MyFriendActivity.class);
                    break;
                case R.id.tv_role:
                    // A user with isVerify above 0 or sos above 0 counts as already having a role,
                    // so only a user with both at 0 or below reaches role selection.
                    if (user.getIsVerify() > 0 || user.getSos() > 0) {
                        showToast("您已选择角色");
                    } else {
                        startActivity(SelectRoleActivity.class);
                    }
                    break;
            }
        }
        // Runs for every click whatever the login state; its ids do not overlap the ones above, so
        // one click triggers at most one action.
        switch (view.getId()) {
            case R.id.tv_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.tv_service_phone://客服电话
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + "12345678900"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_exit://登出
                // Logout order: drop the session cookies, clear App's login flag and user, blank
                // the stored user and pwd preferences, redraw this page in its logged-out state,
                // then open the login screen.
                EasyHttp.getCookieJar().removeAll();
                App.getInstance().setLogin(false);
                App.getInstance().setUser(null);
                PreferencesUtils.putString(App.getInstance(), "user", "");
                PreferencesUtils.putString(App.getInstance(), "pwd", "");
                updateData();
                startActivity(LoginActivity.class);
                break;
            case R.id.tv_login:
                startActivity(LoginActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches on every resume, including each return from a screen this fragment opened.
        queryData();
    }

    private void queryData() {
        // The request is passed to BaseFragment's bindDisposable; onStart, onCompleted and onError
        // do nothing, so a failed fetch leaves the page as it was.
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
                    }

                    @Override
                    public void onSuccess(User data) {
                        // A null body is ignored. The user is saved into App first because
                        // updateData reads it back through App.getLoginUser. updateData also
                        // requires App's login flag, so a fetch while logged out changes nothing
                        // on screen.
                        if (data != null) {
                            App.getInstance().setUser(data);
                            updateData();
                        }
                    }
                }));
    }

    /**
     * When App is logged in with a cached user, fills name, phone, membership, avatar and score
     * and hides the login prompt. When logged out, resets the fields to empty, score 0 and the
     * default head image. Logged in with no cached user leaves the views untouched.
     */
    private void updateData() {
        if (App.getInstance().isLogin()) {
            user = App.getInstance().getLoginUser();
            if (user != null) {
                tv_name.setText(user.getUname());
                tv_phone.setText(user.getShouji());
                int rank = user.getRank();
                String vip = user.getVipInfo();
                tv_vip.setText(vip);
                // Rank picks the panel: rank 12 or more shows the badge and the remaining days
                // (restDays 30 shows "30天") and hides the score; rank 11 or less hides the badge
                // and the days and shows the score.
                if (rank > 11) {
                    tv_vip.setVisibility(View.VISIBLE);
                    tv_vip_days.setVisibility(View.VISIBLE);
                    tv_vip_days.setText(user.getRestDays() + "天");
                    ly_vip_days.setVisibility(View.VISIBLE);
                    ly_score.setVisibility(View.GONE);
                } else {
                    tv_vip.setVisibility(View.INVISIBLE);
                    ly_vip_days.setVisibility(View.GONE);
                    ly_score.setVisibility(View.VISIBLE);
                }
                // With an empty face the avatar is not reloaded, so it keeps whatever image it
                // last had.
                if (!TextUtils.isEmpty(user.getFace())) {
                    String path = Utils.getInstance().getImagePath(user.getFace());
                    // Both caches are skipped so each redraw downloads the image again, which lets
                    // a replaced avatar at the same path show up. The head drawable covers loading
                    // and failure, and the second options object crops the image to a circle.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.head).error(R.drawable.head).skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    RequestOptions cropOptions = RequestOptions.circleCropTransform();
                    Glide.with(mActivity).load(path)
                            .apply(options).apply(cropOptions).into(img_head);
                }
                tv_score.setText(String.valueOf(user.getScores()));
                tv_login.setVisibility(View.INVISIBLE);
            }
        } else {
            tv_login.setVisibility(View.VISIBLE);
            tv_name.setText("");
            tv_phone.setText("");
            tv_score.setText("0");
            img_head.setImageResource(R.drawable.head);
            tv_vip.setVisibility(View.INVISIBLE);
            ly_vip_days.setVisibility(View.GONE);
            ly_score.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume does not run for show/hide, so this redraws from the cached user when the
        // fragment is shown again, without a new request.
        if (!hidden) {
            updateData();
        }
    }
}
