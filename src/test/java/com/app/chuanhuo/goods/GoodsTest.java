/*
 * Covers the goods screens against the test server. It tests publishing and editing through
 * GoodsEditActivity, and the goods-name picker with its remembered history. It also tests
 * GoodsActivity with paging, filters and viewed marks, and GoodsDetailActivity with its contact
 * unlock, points limit, friend request, complaint and share popup. Data is seeded with the publish
 * helper through the app's http layer as the logged-in user, and loginAs switches users so a
 * second party can act. Results of started screens are replayed with receiveResult, after which
 * the tests wait for the lists to reload.
 */
package com.app.chuanhuo.goods;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.model.BaseDetailRequest;
import com.app.chuanhuo.common.ui.WxSharePopWindow;
import com.app.chuanhuo.dictionary.Dictionary;
import com.app.chuanhuo.dictionary.DictionaryManager;
import com.app.chuanhuo.goods.model.GoodsPublishRequest;
import com.app.chuanhuo.login.LoginActivity;
import com.app.chuanhuo.search.SearchHistoryActivity;
import com.app.chuanhuo.search.SearchHistoryModel;
import com.app.chuanhuo.shipRecord.Screens;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsTest extends Screens {

    @Test
    public void publishFromMyGoodsShowsInTheList() throws Exception {
        loginAs(newPhone());
        loadDictionaries();
        // Manage mode lists the user's own goods under the 我的货源 title.
        GoodsActivity list = open(GoodsActivity.class, new Intent().putExtra("manage", true));
        assertEquals("我的货源", ((TextView) list.findViewById(R.id.text_bar_title)).getText().toString());
        // The bar's right button starts the publish form for a result with request code 9.
        list.findViewById(R.id.bar_right).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(9, toEdit.requestCode);
        // The same edit screen serves publishing here and editing in the next test; its title
        // tells the modes apart.
        GoodsEditActivity edit = open(GoodsEditActivity.class, toEdit.intent);

        edit.findViewById(R.id.tv_name).performClick();
        Intent toName = shadowOf(edit).getNextStartedActivity();
        GoodsNameSearchActivity name = open(GoodsNameSearchActivity.class, toName);
        ((EditText) name.findViewById(R.id.text_search)).setText("钢材");
        name.findViewById(R.id.text_ok).performClick();
        // The picker's result is handed back to the form by hand, with the picker's own code and
        // intent, because Robolectric does not route results between activities.
        shadowOf(edit).receiveResult(toName, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        ((EditText) edit.findViewById(R.id.tv_tonnage)).setText("750");
        pickCity(edit, R.id.tv_start, "南京");
        pickCity(edit, R.id.tv_end, "上海");
        ((Spinner) edit.findViewById(R.id.spinner_ship_type)).setSelection(1);
        edit.findViewById(R.id.tv_keywords).performClick();
        // The keywords field opens a dialog of options, and choosing cash payment writes that
        // label into the field.
        dialog().findViewById(R.id.radio_xjzf).performClick();
        assertEquals("现金支付", text(edit, R.id.tv_keywords));
        submit(edit);
        waitFor(edit::isFinishing);
        assertEquals(10000, shadowOf(edit).getResultCode());

        // Replaying 10000 to the list makes it reload, after which the new post is its only row.
        shadowOf(list).receiveResult(toEdit.intent, 10000, null);
        waitFor(() -> data(list).size() == 1);
        assertEquals("钢材", text(row(list, 0), R.id.tv_name));
        // The row puts the 货物吨位： label in front of the tonnage.
        assertEquals("货物吨位：750", text(row(list, 0), R.id.tv_weight));
        assertEquals("现金支付", text(row(list, 0), R.id.tv_keywords));
    }

    @Test
    public void editLoadsThePostAndSavesTheChange() throws Exception {
        loginAs(newPhone());
        loadDictionaries();
        publish("黄沙", "镇江", "芜湖");
        GoodsActivity list = open(GoodsActivity.class, new Intent().putExtra("manage", true));
        waitFor(() -> data(list).size() == 1);
        row(list, 0).findViewById(R.id.tv_edit).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(9, toEdit.requestCode);
        GoodsEditActivity edit = open(GoodsEditActivity.class, toEdit.intent);
        // The form fills itself from the server after opening, so the test waits for the name
        // before reading the other fields.
        waitFor(() -> "黄沙".equals(text(edit, R.id.tv_name)));
        assertEquals("货源编辑", text(edit, R.id.text_bar_title));
        assertEquals("镇江", text(edit, R.id.tv_start));
        // Ship type 1, as set by publish, is shown by the spinner as 散货船 through the dictionaries
        // loaded above.
        assertEquals("散货船", ((Dictionary) ((Spinner) edit.findViewById(R.id.spinner_ship_type)).getSelectedItem()).getLabel());
        ((EditText) edit.findViewById(R.id.tv_tonnage)).setText("900");
        submit(edit);
        waitFor(edit::isFinishing);

        shadowOf(list).receiveResult(toEdit.intent, 10000, null);
        waitFor(() -> "货物吨位：900".equals(text(row(list, 0), R.id.tv_weight)));
        // The count stays at one, so the edit updated the post rather than adding another.
        assertEquals(1, data(list).size());
    }

    @Test
    public void submitChecksEachRequiredFieldAndAsksForLogin() throws Exception {
        // Opened with an empty intent and no login, the form is in publish mode.
        GoodsEditActivity edit = open(GoodsEditActivity.class, new Intent());
        assertEquals("货源发布", text(edit, R.id.text_bar_title));
        // Each submit stops at the first empty required field, one toast at a time. The order is
        // name, tonnage, start, destination, then load date.
        submit(edit);
        assertEquals("请填写货源名称", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.tv_name)).setText("煤炭");
        submit(edit);
        assertEquals("请填写货物吨位", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.tv_tonnage)).setText("500");
        submit(edit);
        assertEquals("请选择当前地", ShadowToast.getTextOfLatestToast());
        pickCity(edit, R.id.tv_start, "南京");
        submit(edit);
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
        pickCity(edit, R.id.tv_end, "上海");
        ((TextView) edit.findViewById(R.id.tv_load_time)).setText("");
        submit(edit);
        assertEquals("请选择装货日期", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.tv_load_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so the 11 passed here is shown as month 12.
        date.updateDate(2026, 11, 20);
        date.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The date listener's effect is read only after the main looper has been idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-12-20", text(edit, R.id.tv_load_time));
        submit(edit);
        // With every field valid, the request itself needs a login. The form opens the login
        // screen and stays open.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void goodsNamePickerLooksUpRemembersAndClears() throws Exception {
        loginAs(newPhone());
        loadDictionaries();
        GoodsNameSearchActivity name = open(GoodsNameSearchActivity.class, new Intent());
        // An empty name is refused with a toast.
        name.findViewById(R.id.text_ok).performClick();
        assertEquals("请输入货物名称", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.text_search)).setText("煤");
        RecyclerView keywords = name.findViewById(R.id.recyclerview_keyword);
        assertEquals(View.VISIBLE, keywords.getVisibility());
        // Typing part of a name shows matching dictionary entries, and the first match for 煤 is
        // 煤炭.
        assertEquals("煤炭", ((Dictionary) adapter(keywords).getData().get(0)).getLabel());
        row(keywords, 0).performClick();
        // Picking a match returns it under the hwmc extra and closes the picker.
        assertEquals("煤炭", shadowOf(name).getResultIntent().getStringExtra("hwmc"));
        assertTrue(name.isFinishing());

        GoodsNameSearchActivity again = open(GoodsNameSearchActivity.class, new Intent());
        RecyclerView history = again.findViewById(R.id.recyclerview_history);
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_history).getVisibility());
        // The pick was remembered, so the next picker shows one history entry.
        assertEquals(1, adapter(history).getData().size());
        again.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, adapter(history).getData().size());
        // Clearing empties both the shown history and the stored goods history of the logged-in
        // user, which is keyed by the user's mid.
        assertTrue(DictionaryManager.getInstance().queryHistoryByType("goods",
                String.valueOf(App.getInstance().getLoginUser().getMid())).isEmpty());
    }

    @Test
    public void listPagesFiltersAndMarksViewedRows() throws Exception {
        loginAs(newPhone());
        // Start ports made unique with nanoTime keep posts from other tests out of this list's
        // filter.
        String from = "甲港" + System.nanoTime(), other = "乙港" + System.nanoTime();
        for (int i = 0; i < 11; i++) {
            publish("货" + i, from, "上海");
        }
        publish("另一货", other, "上海");
        // The qsg extra sets the start-port filter, and text_qsg shows it.
        GoodsActivity list = open(GoodsActivity.class, new Intent().putExtra("qsg", from).putExtra("title", "货源信息"));
        waitFor(() -> data(list).size() == 10);
        assertEquals(from, text(list, R.id.text_qsg));
        // Eleven posts fill the first page of ten; loading more brings the eleventh and ends
        // paging.
        adapter(list.findViewById(R.id.recyclerView)).getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> data(list).size() == 11);
        assertEquals(LoadMoreStatus.End, adapter(list.findViewById(R.id.recyclerView)).getLoadMoreModule().getLoadMoreStatus());
        publish("新货", from, "上海");
        // The refresh listener is read from the layout's private field and called directly,
        // because setRefreshing does not notify it.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(list.findViewById(R.id.refreshLayout))).onRefresh();
        // Refreshing goes back to a first page of ten, now with the newest post on top.
        waitFor(() -> data(list).size() == 10);
        assertEquals("新货", text(row(list, 0), R.id.tv_name));

        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_viewed).getVisibility());
        // Row 0 carries no viewed mark until it is opened, and opening its detail marks it
        // straight away.
        row(list, 0).performClick();
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_viewed).getVisibility());

        list.findViewById(R.id.tv_history).performClick();
        ShadowActivity.IntentForResult toHistory = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SearchHistoryActivity.class.getName(), toHistory.intent.getComponent().getClassName());
        SearchHistoryModel model = new SearchHistoryModel();
        model.setStart(other);
        model.setEnd("不限");
        model.setLowerUnit("");
        model.setUpperUnit("");
        model.setPeriod(1);
        // A history entry replaces the filter, with the other port as start, 不限 as destination and
        // empty unit bounds. Only the single post from that port remains.
        shadowOf(list).receiveResult(toHistory.intent, 10000, new Intent().putExtra("model", model));
        waitFor(() -> data(list).size() == 1);
        assertEquals("另一货", text(row(list, 0), R.id.tv_name));
        assertEquals("不限", text(list, R.id.text_mdg));
    }

    @Test
    public void detailShowsThePostAndUnlocksTheContactForPoints() throws Exception {
        String owner = newPhone();
        loginAs(owner);
        // The owner publishes, then a second user opens the detail, so the contact belongs to
        // someone else.
        String aid = aidOf(publish("水泥", "武汉", "南京"));
        loginAs(newPhone());
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, new Intent().putExtra("aid", aid));
        // The detail loads after opening, so the test waits for the name first.
        waitFor(() -> "水泥".equals(text(detail, R.id.tv_name)));
        assertEquals("货源详情", text(detail, R.id.text_bar_title));
        assertEquals("武汉", text(detail, R.id.tv_start));
        assertEquals("散货船", text(detail, R.id.tv_ship_type));
        // The ship tonnage range joins the 300 and 600 set by publish and adds the 吨 unit.
        assertEquals("300-600吨", text(detail, R.id.tv_ship_tonnage));
        assertFalse(text(detail, R.id.tv_publish).isEmpty());
        // Before unlocking, the phone field does not show the owner's number.
        assertFalse(owner.equals(text(detail, R.id.tv_phone)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_detail).getVisibility());

        // Unlocking fetches the contact. The owner's number appears, the unlock button hides and a
        // dialog is shown.
        detail.findViewById(R.id.tv_detail).performClick();
        waitFor(() -> owner.equals(text(detail, R.id.tv_phone)));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_detail).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.ly_call).performClick();
        // The call button opens the dialer with the owner's number rather than calling it.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + owner, dial.getDataString());
    }

    @Test
    public void contactWithoutPointsOffersUpgradeAndLostSessionOpensLogin() throws Exception {
        loginAs(newPhone());
        String from = "丙港" + System.nanoTime();
        // There are six posts: five to spend the viewer's points on, and one more that hits the
        // limit.
        for (int i = 0; i < 6; i++) {
            publish("货" + i, from, "上海");
        }
        GoodsActivity list = open(GoodsActivity.class, new Intent().putExtra("qsg", from));
        waitFor(() -> data(list).size() == 6);
        List<String> aids = new ArrayList<>();
        // Row clicks hand over each post's aid. Rows come newest first, so the last aid collected
        // belongs to 货0.
        for (int i = 0; i < 6; i++) {
            row(list, i).performClick();
            aids.add(shadowOf(list).getNextStartedActivity().getStringExtra("aid"));
        }
        loginAs(newPhone());
        // The second user unlocks five posts through the same endpoint the app uses, before
        // opening the sixth.
        for (int i = 0; i < 5; i++) {
            BaseDetailRequest request = new BaseDetailRequest();
            request.setAid(aids.get(i));
            post("user/viewDetail", request, false);
        }
        // The sixth post is opened by the same second user, after the five unlocks.
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, new Intent().putExtra("aid", aids.get(5)));
        waitFor(() -> "货0".equals(text(detail, R.id.tv_name)));
        detail.findViewById(R.id.tv_detail).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The refusal explains the points shortfall, and its positive button offers a membership
        // upgrade.
        assertTrue(text(dialog().getWindow().getDecorView(), android.R.id.message).startsWith("积分不足"));
        assertEquals("升级会员", dialog().getButton(Dialog.BUTTON_POSITIVE).getText().toString());

        // Once the server session has ended, another unlock attempt opens the login screen instead
        // of the dialog.
        post("loginout", new BaseDetailRequest(), false);
        detail.findViewById(R.id.tv_detail).performClick();
        // The login screen is started asynchronously, so the test waits until one is queued before
        // taking it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailSendsFriendRequestAndComplaintAndOffersShareAtHundredViews() throws Exception {
        loginAs(newPhone());
        String aid = aidOf(publish("玉米", "合肥", "上海"));
        loginAs(newPhone());
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);
        // 99 detail requests by this viewer, plus the one the screen makes on opening, reach the
        // view count at which the share popup shows.
        for (int i = 0; i < 99; i++) {
            post("goods/detail", request, false);
        }
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, new Intent().putExtra("aid", aid));
        waitFor(() -> "玉米".equals(text(detail, R.id.tv_name)));
        // On opening, the detail screen shows the WxSharePopWindow share popup.
        assertTrue(shadowOf(App.getInstance()).getLatestPopupWindow() instanceof WxSharePopWindow);
        assertTrue(shadowOf(App.getInstance()).getLatestPopupWindow().isShowing());

        detail.findViewById(R.id.tv_friend).performClick();
        // The friend request and the complaint each confirm with a toast once the server has
        // answered.
        waitFor(() -> "已发送好友添加申请".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.text_complain).performClick();
        // The complaint dialog takes its text from text_complaint and sends it on the positive
        // button.
        AlertDialog complaint = dialog();
        ((EditText) complaint.findViewById(R.id.text_complaint)).setText("虚假信息");
        complaint.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "举报内容已提交".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---------------------------------------------------------------- helpers

    private static List<?> data(Activity activity) {
        // These overloads go through list() to reach an activity's list, for screens with a single
        // list.
        return data(list(activity));
    }

    private static View row(Activity activity, int position) {
        return row(list(activity), position);
    }

    /** Publishes goods as the logged-in user, through the app's http layer; returns the title. */
    private static String publish(String title, String from, String to) throws Exception {
        // Tonnage 800, ship range 300 to 600, ship type 1, freight 20 and a load time of now in
        // seconds are fixed. Tests vary only the title, start and destination. Keywords and
        // remarks are sent as empty strings.
        GoodsPublishRequest request = new GoodsPublishRequest();
        request.setTitle(title);
        request.setDunwei("800");
        request.setSuoxu1("300");
        request.setSuoxu2("600");
        request.setDangqian(from);
        request.setMudidi(to);
        request.setChuanxing("1");
        request.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        request.setYunjia("20");
        request.setKeywords("");
        request.setRemarks("");
        post("goods/publish", request, false);
        return title;
    }

    /** The aid of the user's own newest post of that title, as the row of 我的货源 hands it on. */
    private static String aidOf(String title) {
        // Relies on the newest own post being row 0, and the title check confirms the row read is
        // that post. Clicking the row starts the detail, and the aid is taken from that started
        // intent.
        GoodsActivity list = open(GoodsActivity.class, new Intent().putExtra("manage", true));
        waitFor(() -> data(list).size() > 0);
        row(list, 0).performClick();
        assertEquals(title, text(row(list, 0), R.id.tv_name));
        return shadowOf(list).getNextStartedActivity().getStringExtra("aid");
    }
}
