/*
 * Robolectric tests that drive MainActivity against the test server from ServerTestBase: the
 * launcher and its home list, the first-start agreement popup, the publish menu, the user's own
 * post rows, the search tab and the mine tab. Most tests publish posts over EasyHttp with
 * publish(), build the activity, then poll with waitFor until the views show the server's data
 * before tapping them. Taps are checked through the shadow activity's queue of started intents,
 * read by started(), so each started screen must be consumed in order. Tests other than the first
 * two and the login-elsewhere one call agreed() before building the activity, so the agreement
 * popup stays out of the way.
 */
package com.app.chuanhuo.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ServerTestBase;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.Pay.MembershipUpgradeActivity;
import com.app.chuanhuo.ShipTrade.ShipTradeActivity;
import com.app.chuanhuo.ShipTrade.ShipTradeEditActivity;
import com.app.chuanhuo.common.ui.WebActivity;
import com.app.chuanhuo.common.ui.WebNoTbsActivity;
import com.app.chuanhuo.dictionary.DictionaryManager;
import com.app.chuanhuo.goods.GoodsActivity;
import com.app.chuanhuo.goods.GoodsDetailActivity;
import com.app.chuanhuo.goods.GoodsEditActivity;
import com.app.chuanhuo.ingredient.IngredientActivity;
import com.app.chuanhuo.ingredient.IngredientEditActivity;
import com.app.chuanhuo.line.LineActivity;
import com.app.chuanhuo.line.LineEditActivity;
import com.app.chuanhuo.location.ShipLocationActivity;
import com.app.chuanhuo.login.LoginActivity;
import com.app.chuanhuo.login.SelectRoleActivity;
import com.app.chuanhuo.login.model.User;
import com.app.chuanhuo.login.model.NameAuthenticationRequest;
import com.app.chuanhuo.ship.ShipDetailActivity;
import com.app.chuanhuo.ship.ShipEditActivity;
import com.app.chuanhuo.ship.adapter.ShipAdapter;
import com.app.chuanhuo.shipRecord.ShipRecordActivity;
import com.app.chuanhuo.shipRecord.ShipRecordEditActivity;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.app.chuanhuo.goods.model.GoodsPublishRequest;
import com.app.chuanhuo.ship.Model.ShipPublishRequest;
import com.app.chuanhuo.ship.ShipActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.utils.PreferencesUtils;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher and its home tab, as a user starts the app. */
@Config(qualifiers = "h2000dp")
public class MainActivityTest extends ServerTestBase {

    @Test
    public void launcherShowsHomeWithServerBanners() {
        // A user who logged in before: the stored phone and cookie log in again at start.
        String phone = newPhone();
        loginAs(phone);
        publish("goods/publish", goods("南京", "武汉", "黄沙", "500"));
        publish("ship/publish", ship("芜湖", "上海", "皖航运168", "1200"));
        // Clear the in-memory login so the assertions below can only pass if the activity's
        // start-up logs in again from what loginAs stored.
        App.getInstance().setLogin(false);
        App.getInstance().setUser(null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The home list fills in asynchronously: the banner's pager must exist and hold pages, and
        // both posts published above must show as rows with an edit button.
        waitFor(() -> bannerPager(list) != null && bannerPager(list).getAdapter().getCount() > 0 && all(list, R.id.tv_edit).size() == 2);
        assertTrue(App.getInstance().isLogin());
        assertEquals(phone, App.getInstance().getLoginUser().getShouji());

        // Each banner page opens its link with its title.
        ViewPager pager = bannerPager(list);
        List<String> banners = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            // Waits on a condition that already holds, so only waitFor's own pass runs before the
            // children are read for the new page.
            waitFor(() -> true);
            for (int c = 0; c < pager.getChildCount(); c++) {
                // The pager keeps neighbouring pages as children too; only the child whose left
                // edge equals the pager's scroll offset is the page now on screen, so only that
                // one is clicked.
                if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                    pager.getChildAt(c).performClick();
                }
            }
            Intent web = started(activity, WebActivity.class);
            assertTrue(web.getStringExtra("url").startsWith("http"));
            banners.add(web.getStringExtra("title") + " (" + web.getStringExtra("url") + ")");
        }
        // One WebActivity intent is consumed per page, so this checks that the server supplies 3
        // banners and that each opened a page.
        assertEquals(3, banners.size());

        List<String> tiles = texts(list, R.id.text_menu);
        assertEquals(12, tiles.size());
        List<String> posts = new ArrayList<>();
        for (View row : all(list, R.id.tv_edit)) {
            View card = list.findContainingItemView(row);
            posts.add(text(card, R.id.tv_name) + "  " + text(card, R.id.tv_start) + " → " + text(card, R.id.tv_end)
                    + "  " + text(card, R.id.tv_date) + "  " + text(card, R.id.tv_weight));
        }
        // The two posts are not in a fixed order, so the ship may be either row.
        assertTrue(posts.get(0).startsWith("皖航运168") || posts.get(1).startsWith("皖航运168"));

        System.out.println("==== Home screen of " + phone + " ====");
        System.out.println("Banners:   " + String.join(" | ", banners));
        System.out.println("Menu:      " + String.join(" | ", tiles));
        System.out.println("My posts:  " + String.join("\n           ", posts));
    }


    @Test
    public void homeTilesOpenTheirScreensWithTheirTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> all(list, R.id.text_publish).size() == 1);
        tile(list, "协助找船").performClick();
        Intent find = started(activity, FindShipQuickActivity.class);
        assertEquals("协助找船", find.getStringExtra("title"));
        tile(list, "水情信息").performClick();
        assertTrue(started(activity, WebActivity.class).getStringExtra("url").startsWith("http"));

        // Ship location asks for the agreement first, and opens once it is given.
        tile(list, "船舶定位").performClick();
        // This test never calls agreed(), so the location tile opens nothing and shows the
        // agreement popup instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(popup() instanceof AgreementPopupWindow && popup().isShowing());
        // Accepting here stores the agreement, so the second tap below goes straight to the
        // location screen.
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        tile(list, "船舶定位").performClick();
        started(activity, ShipLocationActivity.class);
    }

    @Test
    public void agreementAtFirstStart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> popup() instanceof AgreementPopupWindow);
        PopupWindow first = popup();
        // Both agreement links open WebNoTbsActivity; the second is read straight off the queue as
        // the first was consumed by started().
        first.getContentView().findViewById(R.id.text_agreement_yszc).performClick();
        Intent page = started(activity, WebNoTbsActivity.class);
        assertEquals("隐私政策", page.getStringExtra("title"));
        first.getContentView().findViewById(R.id.text_agreement_yhxy).performClick();
        assertEquals("用户协议", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
        first.getContentView().findViewById(R.id.tv_ok).performClick();
        assertTrue(PreferencesUtils.getBoolean(activity, "agreement", false));
        assertFalse(first.isShowing());

        // Declining closes the app.
        PreferencesUtils.putBoolean(activity, "agreement", false);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The new activity shows its own agreement popup; waiting for one that is not the first
        // avoids reading the old window.
        waitFor(() -> popup() != first);
        popup().getContentView().findViewById(R.id.tv_cancel).performClick();
        // The cancel button finishes the first activity as well as the new one.
        assertTrue(again.isFinishing() && activity.isFinishing());
    }

    @Test
    public void publishMenuOpensEachEditScreen() {
        agreed();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Parallel arrays indexed by i: menu entry, screen it must open, and the syzx_type extra;
        // the two line entries open the same LineEditActivity, told apart only by "1" for the ship
        // line and "2" for the goods line.
        int[] entries = {R.id.img_goods, R.id.img_ship, R.id.tv_ship_trade, R.id.tv_supply, R.id.tv_ship_record, R.id.tv_ship_line, R.id.tv_goods_line};
        Class<?>[] screens = {GoodsEditActivity.class, ShipEditActivity.class, ShipTradeEditActivity.class, IngredientEditActivity.class,
                ShipRecordEditActivity.class, LineEditActivity.class, LineEditActivity.class};
        String[] lineTypes = {null, null, null, null, null, "1", "2"};
        for (int i = 0; i < entries.length; i++) {
            // The menu closes after each choice, so the publish tab is tapped again on every pass.
            activity.findViewById(R.id.tv_tab_publish).performClick();
            PopupWindow menu = popup();
            assertTrue(menu instanceof PublishPopupWindow && menu.isShowing());
            menu.getContentView().findViewById(entries[i]).performClick();
            assertEquals(lineTypes[i], started(activity, screens[i]).getStringExtra("syzx_type"));
            assertFalse(menu.isShowing());
        }
        // The menu shows today; a tap on its background closes it.
        activity.findViewById(R.id.tv_tab_publish).performClick();
        // The day field is the day of the month in two digits, for example "07" on the seventh.
        assertEquals(new SimpleDateFormat("dd").format(new Date()), text(popup().getContentView(), R.id.tv_day));
        popup().getContentView().findViewById(R.id.layout_publish).performClick();
        assertFalse(popup().isShowing());
        // A tap on the background only closes the menu; no screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A user with no posts gets the same menu from the home prompt.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> all(list, R.id.text_publish).size() == 1);
        all(list, R.id.text_publish).get(0).performClick();
        assertTrue(popup() instanceof PublishPopupWindow && popup().isShowing());
    }

    @Test
    public void ownRowsOpenEditSearchRepublishAndDelete() {
        agreed();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Logged out, the home list shows a single publish prompt and no rows.
        waitFor(() -> all(list, R.id.text_publish).size() == 1);
        // The user logs in and comes back to the home tab.
        loginAs(newPhone());
        publish("goods/publish", goods("南京", "武汉", "黄沙", "500"));
        publish("ship/publish", ship("芜湖", "上海", "皖航运168", "1200"));
        // Pausing and resuming makes the home tab reload, now for the logged-in user with two
        // posts.
        controller.pause().resume();
        waitFor(() -> all(list, R.id.tv_edit).size() == 2);
        assertEquals("每日首次登录赠送200积分", ShadowToast.getTextOfLatestToast());
        // With posts on the list, the publish prompt goes away.
        assertTrue(all(list, R.id.text_publish).isEmpty());

        row(list, "黄沙").findViewById(R.id.tv_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoodsEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertFalse(edit.intent.getStringExtra("aid").isEmpty());
        // The edit screen is started for result with code 9; masking keeps the low 16 bits, since
        // a request sent through a fragment carries extra bits above them.
        assertEquals(9, edit.requestCode & 0xffff);
        row(list, "黄沙").findViewById(R.id.tv_search).performClick();
        // The search button searches the opposite kind of post from the row's start port: a goods
        // row opens ShipActivity with qsg "南京", a ship row opens GoodsActivity with qsg "芜湖".
        assertEquals("南京", started(activity, ShipActivity.class).getStringExtra("qsg"));
        row(list, "皖航运168").findViewById(R.id.tv_search).performClick();
        assertEquals("芜湖", started(activity, GoodsActivity.class).getStringExtra("qsg"));
        row(list, "皖航运168").performClick();
        started(activity, ShipDetailActivity.class);

        row(list, "黄沙").findViewById(R.id.tv_delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除发布的信息？", message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // (the looper clock moves on so that the removal animation ends)
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return all(list, R.id.tv_edit).size() == 1;
        });
        row(list, "皖航运168").findViewById(R.id.tv_publish).performClick();
        waitFor(() -> "重新发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server no longer has it: a new start shows the ship alone.
        RecyclerView next = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recyclerView);
        waitFor(() -> texts(next, R.id.tv_name).equals(Arrays.asList("皖航运168")));
    }

    @Test
    public void rowsOfTheNextAccountShowNoBadgeOfTheLast() {
        agreed();
        String verified = newPhone();
        loginAs(verified);
        NameAuthenticationRequest name = new NameAuthenticationRequest();
        name.setMobile(verified);
        name.setRealName("张三");
        // The real-name request marks the first account as verified, which shows the badge on its
        // rows.
        name.setIdCard("11010519491231002X");
        publish("identify/realName", name);
        publish("goods/publish", goods("南京", "武汉", "黄沙", "500"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        waitFor(() -> texts(list, R.id.tv_name).equals(Arrays.asList("黄沙")));
        assertEquals(View.VISIBLE, row(list, "黄沙").findViewById(R.id.img_icon).getVisibility());

        loginAs(newPhone());
        publish("goods/publish", goods("芜湖", "上海", "煤炭", "800"));
        // The same list is reloaded for the second, unverified account; its row must not keep the
        // badge the first account's row showed.
        controller.pause().resume();
        waitFor(() -> texts(list, R.id.tv_name).equals(Arrays.asList("煤炭")));
        assertNotEquals(View.VISIBLE, row(list, "煤炭").findViewById(R.id.img_icon).getVisibility());
    }

    @Test
    public void loginElsewhereShowsTheDialogAndLogsOut() throws Exception {
        agreed();
        String phone = newPhone();
        loginAs(phone);
        publish("goods/publish", goods("南京", "武汉", "黄沙", "500"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        waitFor(() -> all(list, R.id.tv_edit).size() == 1);

        // The same account logs in on another phone.
        HttpURLConnection other = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/login").openConnection();
        other.setDoOutput(true);
        other.getOutputStream().write(("userid=" + phone + "&pwd=123456").getBytes("UTF-8"));
        assertEquals(200, other.getResponseCode());

        // The resume makes the home tab load again, which is where the server's answer about the
        // other login shows up.
        controller.pause().resume();
        waitFor(() -> !App.getInstance().isLogin());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号在另一台设备登录，如不是本人登录请修改密码！", message(dialog));
        assertNull(App.getInstance().getLoginUser());
        // The default "x" makes sure the stored user was written as an empty string rather than
        // just left unread.
        assertEquals("", PreferencesUtils.getString(App.getInstance(), "user", "x"));
        // After the logout the list falls back to the logged-out home: no own rows and one publish
        // prompt.
        waitFor(() -> all(list, R.id.tv_edit).isEmpty() && all(list, R.id.text_publish).size() == 1);
    }

    @Test
    public void launchBringsDownTheDictionariesForTheEditScreens() {
        agreed();
        loginAs(newPhone());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Start-up fetches the dictionaries; the test waits until the ship types are in
        // DictionaryManager.
        waitFor(() -> !DictionaryManager.getInstance().getShipType().isEmpty());
        GoodsEditActivity edit = Robolectric.buildActivity(GoodsEditActivity.class).setup().get();
        Spinner shipTypes = edit.findViewById(R.id.spinner_ship_type);
        // The edit screen's ship-type spinner holds one more item than the dictionary, for example
        // 6 items for 5 types.
        assertEquals(1 + DictionaryManager.getInstance().getShipType().size(), shipTypes.getAdapter().getCount());
    }

    @Test
    public void searchGoodsByPlaceTonnageAndDate() {
        agreed();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search tab is built before the login, so the searches below show that it uses the
        // login made after it.
        View tab = showTab(activity, R.id.tv_tab_search, "search");
        // The user logs in after the tab was made.
        User user = loginAs(newPhone());
        publish("goods/publish", goods("岳阳城陵矶", "武汉", "黄沙", "500"));
        publish("goods/publish", goods("泸州港", "南通", "煤炭", "3000"));
        tab.findViewById(R.id.tv_goods).performClick();
        assertEquals("搜索货源", text(tab, R.id.text_bar_title));

        // Request code 3 is the one the search tab uses for the start port.
        pickPlace(activity, tab, R.id.text_qsg, 3, "岳阳城陵矶");
        RecyclerView results = tab.findViewById(R.id.recyclerview);
        waitFor(() -> texts(results, R.id.tv_name).equals(Arrays.asList("黄沙")));
        assertEquals("岳阳城陵矶", text(tab, R.id.text_qsg));
        // The picked port is also saved to the user's "hotArea" history, keyed by the user's mid.
        assertEquals("岳阳城陵矶", DictionaryManager.getInstance().queryHistoryByType("hotArea", String.valueOf(user.getMid())).get(0).getLabel());
        // A comma-joined answer picks both ports, so both goods come back.
        pickPlace(activity, tab, R.id.text_qsg, 3, "岳阳城陵矶,泸州港");
        waitFor(() -> texts(results, R.id.tv_name).size() == 2);

        tab.findViewById(R.id.text_dw).performClick();
        View tonnage = popup().getContentView();
        ((TextView) tonnage.findViewById(R.id.text_dunwei_min)).setText("1000");
        ((TextView) tonnage.findViewById(R.id.text_dunwei_max)).setText("5000");
        tonnage.findViewById(R.id.text_ok).performClick();
        // With the range 1000 to 5000, the 500 goods drops out and only the 3000 one is left.
        waitFor(() -> texts(results, R.id.tv_name).equals(Arrays.asList("煤炭")));
        assertEquals("1000-5000", text(tab, R.id.text_dw));

        tab.findViewById(R.id.text_rq).performClick();
        popup().getContentView().findViewById(R.id.tv_month).performClick();
        assertEquals("一个月内", text(tab, R.id.text_rq));
        // Both goods are due one day ahead, so the one-month filter keeps the same single result.
        waitFor(() -> texts(results, R.id.tv_name).equals(Arrays.asList("煤炭")));
        results.findContainingItemView(all(results, R.id.tv_name).get(0)).performClick();
        assertFalse(started(activity, GoodsDetailActivity.class).getStringExtra("aid").isEmpty());
    }

    @Test
    public void searchShipsPagesToTheEndAndStartsOverWhenShownAgain() {
        agreed();
        loginAs(newPhone());
        for (int i = 1; i <= 12; i++) {
            publish("ship/publish", ship("九江港区", "上海", "赣货" + i, "800"));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = showTab(activity, R.id.tv_tab_search, "search");
        tab.findViewById(R.id.tv_ship).performClick();
        assertEquals("搜索船源", text(tab, R.id.text_bar_title));
        pickPlace(activity, tab, R.id.text_qsg, 3, "九江港区");
        RecyclerView results = tab.findViewById(R.id.recyclerview);
        ShipAdapter adapter = (ShipAdapter) results.getAdapter();
        // Of the 12 ships published above, the first page holds 10.
        waitFor(() -> adapter.getData().size() == 10);
        assertEquals(LoadMoreStatus.Complete, adapter.getLoadMoreModule().getLoadMoreStatus());
        // failedPageComesOnRetry comes from ServerTestBase and is called with the total of 12;
        // once the rest is in, the load-more module reports End.
        failedPageComesOnRetry(adapter, 12);
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());
        results.findContainingItemView(all(results, R.id.tv_name).get(0)).performClick();
        started(activity, ShipDetailActivity.class);

        // Back on the tab later, the choice and the filters start over.
        showTab(activity, R.id.tv_tab_main, "main");
        showTab(activity, R.id.tv_tab_search, "search");
        assertEquals("搜索货盘", text(tab, R.id.text_bar_title));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.lv_type).getVisibility());
        assertEquals("起始港", text(tab, R.id.text_qsg));
    }

    @Test
    public void mineShowsTheUserAndOpensTheirLists() {
        agreed();
        String phone = newPhone();
        loginAs(phone);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = showTab(activity, R.id.tv_tab_mine, "mine");
        waitFor(() -> phone.equals(text(mine, R.id.tv_phone)));
        // With no name set, the name field shows the phone number as well.
        assertEquals(phone, text(mine, R.id.tv_name));
        // 100 at sign-up, and 200 for the day's first visit to the home tab.
        assertEquals("300", text(mine, R.id.tv_score));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ly_score).getVisibility());
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.tv_login).getVisibility());

        // Parallel arrays as in the publish test; here tv_goods_line sends "2" and tv_ship_line
        // "1", the same pairing as the publish menu's entries.
        int[] entries = {R.id.tv_ship_trade, R.id.tv_supply, R.id.tv_ship_record, R.id.tv_goods, R.id.tv_ship, R.id.tv_goods_line, R.id.tv_ship_line};
        Class<?>[] lists = {ShipTradeActivity.class, IngredientActivity.class, ShipRecordActivity.class, GoodsActivity.class, ShipActivity.class,
                LineActivity.class, LineActivity.class};
        String[] lineTypes = {null, null, null, null, null, "2", "1"};
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            Intent list = started(activity, lists[i]);
            // Lists opened from the mine tab are in manage mode.
            assertTrue(list.getBooleanExtra("manage", false));
            assertEquals(lineTypes[i], list.getStringExtra("syzx_type"));
        }
        int[] others = {R.id.tv_upgrade, R.id.tv_role, R.id.img_head, R.id.tv_about};
        Class<?>[] screens = {MembershipUpgradeActivity.class, SelectRoleActivity.class, EditUserActivity.class, AboutActivity.class};
        for (int i = 0; i < others.length; i++) {
            mine.findViewById(others[i]).performClick();
            started(activity, screens[i]);
        }
        mine.findViewById(R.id.tv_service_phone).performClick();
        // The service phone opens the dialer with ACTION_DIAL and not a call.
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void mineLogoutShowsTheLoggedOutPage() throws Exception {
        agreed();
        loginAs(newPhone());
        File face = File.createTempFile("face", ".png");
        // A blank 40 by 40 PNG is written to a temporary file to act as the upload.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(face));
        // A one-element array lets the callback hand back its result, as a local variable captured
        // by the lambda must stay final.
        final String[] saved = new String[1];
        EasyHttp.post("user/savePersonalInfo").params("headPortrait", face, null).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String s) {
                saved[0] = s;
            }
        });
        waitFor(() -> saved[0] != null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = showTab(activity, R.id.tv_tab_mine, "mine");
        ImageView head = mine.findViewById(R.id.img_head);
        // The avatar comes in from the server.
        waitFor(() -> head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.head);

        mine.findViewById(R.id.tv_exit).performClick();
        started(activity, LoginActivity.class);
        assertFalse(App.getInstance().isLogin());
        assertEquals("", PreferencesUtils.getString(App.getInstance(), "user", "x"));
        assertEquals("", text(mine, R.id.tv_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_login).getVisibility());
        // Logout puts the default head image back.
        assertEquals(R.drawable.head, shadowOf(head.getDrawable()).getCreatedFromResId());
        // Logged out, the lists stay closed; 登录 opens the login screen.
        mine.findViewById(R.id.tv_goods).performClick();
        // Logged out, a list entry on the mine tab starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        mine.findViewById(R.id.tv_login).performClick();
        started(activity, LoginActivity.class);
    }

    // ---------------------------------------------------------------- helpers

    public static void agreed() {
        // Stores the agreement flag that the agreement test sees set by the popup's OK button, so
        // later activities start without the popup.
        PreferencesUtils.putBoolean(App.getInstance(), "agreement", true);
    }

    /** The next screen the activity started, which must be of that class. */
    public static Intent started(Activity activity, Class<?> screen) {
        // Consumes the next queued intent; with none queued, next is null and the call on it fails
        // the test.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static String message(Dialog dialog) {
        // android.R.id.message is the platform's message view inside an alert dialog's window.
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps the bottom tab and answers the view of its fragment. */
    public static View showTab(MainActivity activity, int tab, String tag) {
        activity.findViewById(tab).performClick();
        // The fragment is added after the click, so the test waits until the manager can find it
        // by its tag.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Taps the place field and returns the picker's answer to it. */
    static void pickPlace(Activity activity, View screen, int field, int requestCode, String address) {
        screen.findViewById(field).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(requestCode, pick.requestCode & 0xffff);
        shadowOf(activity).receiveResult(pick.intent, 10000, new Intent().putExtra("address", address));
    }

    static PopupWindow popup() {
        // The latest popup window the application shadow recorded, whichever screen showed it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The menu tile with that name. */
    static View tile(RecyclerView list, String name) {
        for (View v : all(list, R.id.text_menu)) {
            if (name.equals(((TextView) v).getText().toString())) {
                return list.findContainingItemView(v);
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** The card whose title is that. */
    static View row(RecyclerView list, String title) {
        for (View v : all(list, R.id.tv_name)) {
            if (title.equals(((TextView) v).getText().toString())) {
                return list.findContainingItemView(v);
            }
        }
        throw new AssertionError("no row " + title);
    }

    static GoodsPublishRequest goods(String from, String to, String title, String dunwei) {
        // Builds a goods post leaving today's tonnage and places as given; the other fields are
        // not set.
        GoodsPublishRequest r = new GoodsPublishRequest();
        r.setDangqian(from);
        r.setMudidi(to);
        r.setTitle(title);
        r.setDunwei(dunwei);
        // The time is in seconds, one day ahead: for example now at 1,700,000,000 s gives
        // "1700086400".
        r.setTime(String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        return r;
    }

    static ShipPublishRequest ship(String from, String to, String title, String dunwei) {
        ShipPublishRequest r = new ShipPublishRequest();
        r.setSuozaidi(from);
        r.setDaodadi(to);
        r.setTitle(title);
        r.setDunwei(dunwei);
        r.setTime(String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        return r;
    }

    /** Posts as the publish screens do, for the logged-in user. */
    static void publish(String path, Object request) {
        // As in the logout test, the array carries the callback's answer out of it; errors are
        // prefixed "error " so the assertion fails with the server's message.
        final String[] answer = new String[1];
        EasyHttp.post(path).params(request).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                answer[0] = "error " + e.getMessage();
            }

            @Override
            public void onSuccess(String s) {
                answer[0] = s;
            }
        });
        waitFor(() -> answer[0] != null);
        assertFalse(answer[0], answer[0].startsWith("error"));
    }

    static ViewPager bannerPager(RecyclerView list) {
        View banner = list.findViewById(R.id.banner);
        // The Banner's first child is its ViewPager; until the banner row is on the list this
        // returns null, which is why callers check for null first.
        return banner instanceof Banner ? (ViewPager) ((Banner) banner).getChildAt(0) : null;
    }

    /** Every view with that id under root, in screen order. */
    static List<View> all(View root, int id) {
        // Depth-first, the root before its children and children in index order, so the list
        // follows the order views were added.
        List<View> out = new ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : all(root, id)) {
            // Each match is cast to TextView, so only ids of text views can be used.
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    static String text(View root, int id) {
        // Takes the first view with that id, searching from root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
