/*
 * Hosts a subclass's layout inside a shared detail frame and drives the common parts of a listing
 * detail screen: publisher header, locked or unlocked contact controls, a photo grid, friend
 * requests, calls and complaints. A subclass calls setContentView, which builds the frame and
 * binds the views, then passes loaded data to updateStatus and updatePhoto. The model stored by
 * updateStatus is read by the click handlers, which check it for null first. Paid viewing goes
 * through viewDetail; its success, onResume and a successful login result all call the updateData
 * hook so the subclass can reload. Server error codes are mapped by convertCode.
 */
package com.app.chuanhuo.common.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.Pay.MembershipUpgradeActivity;
import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.model.BaseDetailModel;
import com.app.chuanhuo.common.model.BaseDetailRequest;
import com.app.chuanhuo.common.model.ComplaintRequest;
import com.app.chuanhuo.common.utils.DialogHelper;
import com.app.chuanhuo.common.utils.MyDialog;
import com.app.chuanhuo.login.LoginActivity;
import com.app.chuanhuo.message.model.ApplyFriendRequest;
import com.app.chuanhuo.photo.PhotoAdapter;
import com.app.chuanhuo.photo.PhotoViewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.library.baseUi.DividerGridItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.image.ILoader;
import com.library.image.ImageLoader;
import com.library.utils.DensityUtils;
import com.library.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseDetailActivity extends BaseBarActivity implements View.OnClickListener {
    private FrameLayout layout_main;

    private TextView tv_contacts;
    private ImageView img_head;
    private TextView tv_publish_name;
    private TextView tv_phone;
    private TextView tv_vip;
    private TextView tv_vip_notice;
    private TextView tv_detail;
    private TextView tv_upgrade;
    private ScrollView sv_content;
    private TextView tv_chat;
    private TextView tv_friend;
    private TextView tv_call;
    private LinearLayout ly_call;
    private LinearLayout ly_bottom;
    private TextView text_complain;
    private LinearLayout ly_company;
    private LinearLayout ly_ship;
    private LinearLayout ly_name;

    protected LinearLayout layout_count;
    private LinearLayout ly_contact;
    private LinearLayout ly_friends;
    private LinearLayout ly_publish;

    private TextView tv_contact_count;
    private TextView tv_friends_count;
    private TextView tv_publish_count;
    /**
     * Null until updateStatus runs; every click branch that reads it checks for null first.
     */
    private BaseDetailModel baseDetailModel;
    private RecyclerView recyclerView;
    protected PhotoAdapter photoAdapter;
    /**
     * The same list instance is held by photoAdapter, so updatePhoto refills it in place and
     * notifies rather than replacing it. The click handler casts it to ArrayList, which holds
     * because initRecyclerView creates it as one.
     */
    protected List<String> pathList;
    /**
     * Set from the model in updateStatus. showComplaintDialog refuses to open while it is empty,
     * and complaint sends it with the report.
     */
    protected String typeId;

    @Override
    public void setContentView(int layoutResID) {
        // The base layout is set first so that layout_main exists to receive the subclass layout;
        // the subclass's own resource id is never set as the whole content view.
        super.setContentView(R.layout.activity_base_detail);
        // Inflated without a parent, so the root's layout attributes are not resolved against the
        // frame.
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        FrameLayout frameLayout = findViewById(R.id.layout_main);
        frameLayout.addView(contentView);
        // Runs after both layouts are attached, because the lookups in initBaseView and
        // initRecyclerView search the combined view tree.
        initBase();
    }

    private void initBase() {
        initBaseView();
        initRecyclerView();
    }

    private void initBaseView() {
        layout_main = findViewById(R.id.layout_main);
        tv_contacts = findViewById(R.id.tv_contacts);
        img_head = findViewById(R.id.img_head);
        tv_publish_name = findViewById(R.id.tv_publish_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_vip = findViewById(R.id.tv_vip);
        tv_vip_notice = findViewById(R.id.tv_vip_notice);
        tv_detail = findViewById(R.id.tv_detail);
        tv_upgrade = findViewById(R.id.tv_upgrade);
        sv_content = findViewById(R.id.sv_content);
        tv_chat = findViewById(R.id.tv_chat);
        tv_friend = findViewById(R.id.tv_friend);
        tv_call = findViewById(R.id.tv_call);
        ly_call = findViewById(R.id.ly_call);
        ly_bottom = findViewById(R.id.ly_bottom);
        text_complain = findViewById(R.id.text_complain);
        ly_company = findViewById(R.id.ly_company);
        ly_ship = findViewById(R.id.ly_ship);
        ly_name = findViewById(R.id.ly_name);
        layout_count = findViewById(R.id.layout_count);
        ly_contact = findViewById(R.id.ly_contact);
        ly_friends = findViewById(R.id.ly_friends);
        ly_publish = findViewById(R.id.ly_publish);
        tv_contact_count = findViewById(R.id.tv_contact_count);
        tv_friends_count = findViewById(R.id.tv_friends_count);
        tv_publish_count = findViewById(R.id.tv_publish_count);
        // The counts row starts hidden; the field is protected so a subclass can show it.
        layout_count.setVisibility(View.GONE);
        // Every view registered here is routed to this class's onClick.
        ly_contact.setOnClickListener(this);
        ly_friends.setOnClickListener(this);
        ly_publish.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        ly_call.setOnClickListener(this);
        tv_chat.setOnClickListener(this);
        tv_friend.setOnClickListener(this);
        tv_upgrade.setOnClickListener(this);
        text_complain.setOnClickListener(this);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        pathList = new ArrayList<>();
        // Three photos per row, with 5 dp white gaps between cells.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this,
                DensityUtils.dp2px(this, 5.0F), R.color.white));
        photoAdapter = new PhotoAdapter(pathList);
        photoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the viewer on the full list with the tapped index, so it starts at that
                // photo.
                Intent intent = new Intent(BaseDetailActivity.this, PhotoViewActivity.class);
                intent.putStringArrayListExtra("photo_view", (ArrayList<String>) pathList);
                intent.putExtra("photo_position", position);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(photoAdapter);
    }

    /**
     * Shows the notice dialog with two message blocks after a successful viewDetail. Its OK
     * listener is empty, so the button only closes the dialog.
     */
    private void confirm() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_msg, null);
        TextView tv_msg1 = linearLayout.findViewById(R.id.tv_msg1);
        TextView tv_msg2 = linearLayout.findViewById(R.id.tv_msg2);
        tv_msg1.setText("该信息的真实有效性由发布人负责，建议您向对方核实，交易前签订正规合同。示例平台不为发布人承担任何法律责任。");
        tv_msg2.setText("注意：\n1.如支付订金，请务必核实对方真实身份，避免财产损失\n2.建议通过微信视频核实\n3.此信息仅供用户查看，不可用于其他商业用途。否则示例平台有权封停该账号且不退还会员费用");
        DialogHelper.showDialog(this, "温馨提示", linearLayout, true, "我知道了",
                new MyDialog.OkOnClickListener() {
                    @Override
                    public void confirm() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Base class handling runs first, then the id switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_detail:
                // Login is required only when there is neither a user object nor a logged-in
                // flag. Either one is enough to continue.
                if (App.getInstance().getLoginUser() == null && !App.getInstance().isLogin()) {
                    startActivity(LoginActivity.class);
                    return;
                }
                // Logged-in users go straight to the paid request here; the confirmation prompt of
                // showViewDetailDialog is not shown on this path.
                viewDetail();
                break;
            case R.id.tv_upgrade:
                if (App.getInstance().getLoginUser() == null && !App.getInstance().isLogin()) {
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(MembershipUpgradeActivity.class);
                break;
            case R.id.tv_chat:
                if (App.getInstance().getLoginUser() == null && !App.getInstance().isLogin()) {
                    startActivity(LoginActivity.class);
                    return;
                }
                break;
            case R.id.tv_friend:
                if (App.getInstance().getLoginUser() == null && !App.getInstance().isLogin()) {
                    startActivity(LoginActivity.class);
                    return;
                }
                // Needs a loaded model with a publisher id; otherwise the tap does nothing.
                if (null != baseDetailModel && !TextUtils.isEmpty(baseDetailModel.getPublishUserId())) {
                    applyFriend(baseDetailModel.getPublishUserId());
                }
                break;
            case R.id.ly_call:
                if (App.getInstance().getLoginUser() == null && !App.getInstance().isLogin()) {
                    startActivity(LoginActivity.class);
                    return;
                }
                // Dials only when a phone number was loaded. updateTextView turns the row's
                // clickability off in the locked state, so taps reach this branch only when
                // unlocked.
                if (baseDetailModel != null && !TextUtils.isEmpty(baseDetailModel.getPublishTel())) {
                    Utils.getInstance().call(this, baseDetailModel.getPublishTel());
                }
                break;
            case R.id.text_complain:
                // No login check here; the dialog itself refuses to open until aid and typeId are
                // known.
                showComplaintDialog();
                break;
            case R.id.ly_contact:
                // The three count rows offer paid viewing only while the record is not yet
                // consumed; once it is consumed they do nothing.
                if (null != baseDetailModel && !baseDetailModel.isConsumed()) {
                    showViewDetailDialog();
                }
                break;
            case R.id.ly_friends:
                if (null != baseDetailModel && !baseDetailModel.isConsumed()) {
                    showViewDetailDialog();
                }
                break;
            case R.id.ly_publish:
                if (null != baseDetailModel && !baseDetailModel.isConsumed()) {
                    showViewDetailDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the publisher id to friends/apply. Either the server's error message or a fixed
     * confirmation is shown as a toast.
     */
    private void applyFriend(String id) {
        ApplyFriendRequest applyFriendRequest = new ApplyFriendRequest();
        applyFriendRequest.setFriendsId(id);
        PostRequest request = EasyHttp.post("friends/apply");
        bindDisposable(request.params(applyFriendRequest).execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                dismissWaitingDialog();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                showToast("已发送好友添加申请");
            }
        }));
    }

    /**
     * Called by the subclass with loaded data. It stores the model and typeId for later clicks and
     * complaints, fills the header, and picks the locked or unlocked control state.
     */
    protected void updateStatus(BaseDetailModel baseDetailModel) {
        this.baseDetailModel = baseDetailModel;
        typeId = baseDetailModel.getTypeid();
        if (!TextUtils.isEmpty(baseDetailModel.getMajorUrl())) {
            // Only the image load is skipped when the activity is finishing or destroyed; the rest
            // of the method still runs.
            if (isDestroyed() || isFinishing()) {
                return;
            }
            String path = Utils.getInstance().getImagePath(baseDetailModel.getMajorUrl());
            ILoader.Options options = new ILoader.Options(R.drawable.head, R.drawable.head);
            ImageLoader.getLoader().loadNet(img_head, path, options);
        }
        tv_phone.setText(baseDetailModel.getPublishTel());
        tv_publish_name.setText(baseDetailModel.getPublishLinkMan());
        // The VIP label is only turned on here; nothing in this class hides it again.
        if (baseDetailModel.isVip()){
            tv_vip.setVisibility(View.VISIBLE);
            tv_vip.setText("VIP");
        }
        if (App.getInstance().isLogin()) {
            // When logged in, getLoginUser() is dereferenced without a null check, so the login flag
            // must imply a user object. A rank above 11 unlocks the contact controls whether or
            // not the record is consumed.
            if ((App.getInstance().getLoginUser().getRank() > 11)) {
                updateTextView(View.GONE);
            } else if (baseDetailModel.isConsumed()) {
                updateTextView(View.GONE);
            } else {
                updateTextView(View.VISIBLE);
            }
        } else {
            // Logged-out users always see the locked state.
            updateTextView(View.VISIBLE);
        }

        ly_name.setVisibility(baseDetailModel.isVerify() ? View.VISIBLE : View.GONE);
        // A publisher value of 1 shows the company row and 2 shows the ship row; any other value
        // hides both.
        ly_company.setVisibility(baseDetailModel.getPublishSos() == 1 ? View.VISIBLE : View.GONE);
        ly_ship.setVisibility(baseDetailModel.getPublishSos() == 2 ? View.VISIBLE : View.GONE);
        // Counts are filled only for a consumed record; otherwise the views keep whatever text the
        // layout gives them.
        if (baseDetailModel.isConsumed()) {
            tv_contact_count.setText("" + baseDetailModel.getContactCount());
            tv_friends_count.setText("" + baseDetailModel.getMyContactCount());
            tv_publish_count.setText("" + baseDetailModel.getPublishedCount());
        }

        // Offer sharing once for every hundredth view count
        int viewedCount = baseDetailModel.getViewedCount();
        // Returns -1 when nothing is stored. The key is fixed, so it holds the last count for
        // which the popup was shown, whichever record that was.
        int sharedCount = PreferencesUtils.getInt(this, "viewedCount", -1);
        // Example: a count of 300 with 200 stored saves 300 and shows the popup. Reloading at 300
        // then shows nothing, and counts of 0 or 350 never qualify.
        if (viewedCount != 0 && (viewedCount % 100) == 0) {
            if (sharedCount != viewedCount) {
                PreferencesUtils.putInt(this, "viewedCount", viewedCount);
                WxSharePopWindow popWindow = new WxSharePopWindow(this, viewedCount, viewedCount);
                // Anchored to text_bar_title from the base class.
                popWindow.showAtLocation(text_bar_title, Gravity.NO_GRAVITY, 0, 0);
            }
        }
    }

    /**
     * The argument is the visibility of the detail and upgrade buttons. VISIBLE gives the locked
     * look, with grey chat, friend and call areas and the call row not clickable. Any other value
     * hides those buttons and the VIP notice and applies the colored, clickable look.
     */
    private void updateTextView(int visible) {
        if (visible == View.VISIBLE) {
            ly_call.setClickable(false);
            tv_detail.setVisibility(View.VISIBLE);
            tv_upgrade.setVisibility(View.VISIBLE);

            tv_chat.setBackgroundColor(getResources().getColor(R.color.color_E2E2E2));
            tv_friend.setBackgroundColor(getResources().getColor(R.color.color_E2E2E2));
            ly_call.setBackgroundColor(getResources().getColor(R.color.color_E2E2E2));
            tv_chat.setTextColor(getResources().getColor(R.color.white));
        } else {
            ly_call.setClickable(true);
            tv_detail.setVisibility(View.GONE);
            tv_upgrade.setVisibility(View.GONE);
            tv_vip_notice.setVisibility(View.GONE);
            tv_chat.setTextColor(getResources().getColor(R.color.color_219CEA));
            tv_chat.setBackgroundColor(getResources().getColor(R.color.color_92D3FF));
            tv_friend.setBackgroundColor(getResources().getColor(R.color.color_FEB157));
            ly_call.setBackgroundColor(getResources().getColor(R.color.color_219CEA));
        }
    }

    /**
     * Splits the comma-separated image field, resolves each entry to a full path and refreshes the
     * grid. For example, "a.jpg,b.jpg" gives two cells. An empty field leaves the previous list
     * and the grid's visibility unchanged.
     */
    protected void updatePhoto(BaseDetailModel baseDetailModel) {
        if (!TextUtils.isEmpty(baseDetailModel.getImgs())) {
            pathList.clear();
            String[] imgs = baseDetailModel.getImgs().split(",");
            recyclerView.setVisibility(View.VISIBLE);
            for (String img : imgs) {
                String imagePath = Utils.getInstance().getImagePath(img);
                pathList.add(imagePath);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hook with no body here. It is called on every onResume, after a successful viewDetail and
     * after a successful login result, so a subclass overrides it to reload its data.
     */
    protected void updateData() {

    }

    protected void showUpVipDialog(String errMsg) {
        // Prevents showing a dialog on an activity that is finishing or destroyed, since
        // convertCode calls this from request callbacks.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(errMsg).setNegativeButton("取消", null)
                .setPositiveButton("升级会员", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(MembershipUpgradeActivity.class);
                    }
                }).create().show();
    }

    /**
     * Logged-in users confirm spending points before viewDetail runs. Others are sent to login for
     * a result, which onActivityResult handles.
     */
    private void showViewDetailDialog() {
        if (App.getInstance().isLogin()) {
            new AlertDialog.Builder(BaseDetailActivity.this).setMessage("消耗积分，查看完整信息？")
                    .setNegativeButton("取消", null).setPositiveButton("查看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    viewDetail();
                }
            }).create().show();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, Constants.REQUESTCODE_LOGIN);
        }
    }

    private void viewDetail() {
        // The record id comes from the launching intent's aid extra; viewDetail,
        // showComplaintDialog and complaint each read it from there.
        String aid = getIntent().getStringExtra("aid");
        BaseDetailRequest baseDetailRequest = new BaseDetailRequest();
        baseDetailRequest.setAid(aid);
        PostRequest request = EasyHttp.post("user/viewDetail");
        bindDisposable(request.params(baseDetailRequest).execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ApiException e) {
                // Error codes go through convertCode, which may open the upgrade dialog or the
                // login screen.
                convertCode(e);
            }

            @Override
            public void onSuccess(String data) {
                updateData();//更新联系电话
                confirm();
            }
        }));
    }

    protected void showComplaintDialog() {
        String aid = getIntent().getStringExtra("aid");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_complaint, null, false);
        // The field is assigned before the guard, so it points at the EditText of the latest
        // inflated view even when no dialog is shown.
        text_complaint = view.findViewById(R.id.text_complaint);
        // Without an aid extra, or before updateStatus has supplied typeId, the tap does nothing.
        if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(typeId)) {
            return;
        }
        new AlertDialog.Builder(this)
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("举报", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty message submits nothing, and the dialog still closes because
                        // the button was pressed.
                        if (TextUtils.isEmpty(text_complaint.getText().toString())) {
                            return;
                        }
                        complaint();
                    }
                })
                .create()
                .show();
    }

    /**
     * Read by complaint when the report button is pressed.
     */
    private EditText text_complaint;

    private void complaint() {
        String aid = getIntent().getStringExtra("aid");
        String msg = text_complaint.getText().toString();
        ComplaintRequest complaintRequest = new ComplaintRequest();
        complaintRequest.setAid(aid);
        complaintRequest.setMsg(msg);
        complaintRequest.setTypeId(typeId);
        // Sends the record id, the typed message and typeId together.
        PostRequest request = EasyHttp.post("newInform");
        bindDisposable(request.params(complaintRequest).execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ApiException e) {
                // Shows the server message, then applies the same code mapping as viewDetail.
                showToast(e.getMessage());
                convertCode(e);
            }

            @Override
            public void onSuccess(String data) {
                showToast("举报内容已提交");
            }
        }));
    }

    /**
     * Code 7 shows the upgrade dialog with the server's message and code 2 opens login; any other
     * code does nothing here.
     */
    protected void convertCode(ApiException e) {
        switch (e.getCode()) {
            case 7:
                showUpVipDialog(e.getMessage());
                break;
            case 2:
                startActivity(LoginActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes each time the screen returns to the foreground, such as after coming back from
        // login or the upgrade screen.
        updateData();//更新联系电话
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the login request started by showViewDetailDialog, and only when it
        // returned the OK code and the app now reports a login.
        if (Constants.REQUESTCODE_LOGIN == requestCode) {
            if (Constants.RESULTCODE_OK == resultCode) {
                if (App.getInstance().isLogin()) {
                    // Broadcasts the intent.login.success action before reloading through the
                    // hook.
                    sendBroadcast(new Intent("intent.login.success"));
                    updateData();
                }
            }
        }
    }
}
