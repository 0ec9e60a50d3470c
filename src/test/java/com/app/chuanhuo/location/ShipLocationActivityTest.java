/*
 * Robolectric tests for the ship map ShipLocationActivity, run against the server, plus static
 * helpers that MhssActivityTest also uses. Data is set up through post(), which sends form
 * parameters through the app's EasyHttp layer and waits for the callback. Screens are driven by
 * real touch events on the MapView and by handing started intents back with receiveResult. The
 * tests cover the home tile, the ship card and its daily view quota, exact search with its
 * history, a listing's map button and the login gate. Markers are matched by position within 1e-6
 * degrees, and rows, cards and popups are waited for because they appear asynchronously.
 */
package com.app.chuanhuo.location;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.app.chuanhuo.Pay.MembershipUpgradeActivity;
import com.app.chuanhuo.R;
import com.app.chuanhuo.ServerTestBase;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.main.MainActivity;
import com.app.chuanhuo.ship.ShipDetailActivity;
import com.google.gson.JsonParser;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShipLocationActivityTest extends ServerTestBase {
    // Ships of stubs/server/data/ships.json near the map's opening centre.
    static final LatLng SHIP1 = new LatLng(32.2035, 119.4342);
    /**
     * A point on SHIP1's track; a marker there shows that the track has been drawn.
     */
    static final LatLng SHIP1_TRACK = new LatLng(32.2028, 119.421);

    /**
     * The default locale as it was before each test, because the first test switches it to German.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Runs after every test so that a changed default locale does not carry over into later
        // tests in the same JVM.
        Locale.setDefault(locale);
    }

    @Test
    public void launcherTileOpensMapWithShipsInViewAndRestCount() {
        // A comma-decimal device locale must still send the corners as plain millionths.
        Locale.setDefault(Locale.GERMANY);
        loginAs(newPhone());
        PreferencesUtils.putBoolean(App.getInstance(), "agreement", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.recyclerView);
        // The home list scrolls another 200 pixels at each check until the 船舶定位 tile has been laid
        // out.
        waitFor(() -> {
            home.scrollBy(0, 200);
            return find(home, "船舶定位") != null;
        });
        // The tile's text view may not listen for clicks itself, so click() climbs to the view
        // that does.
        click(find(home, "船舶定位"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShipLocationActivity.class.getName(), intent.getComponent().getClassName());

        ShipLocationActivity map = Robolectric.buildActivity(ShipLocationActivity.class, intent).setup().get();
        TextView rest = map.findViewById(R.id.bar_right);
        MapView mapView = map.findViewById(R.id.bmapView);
        // A new user starts with three views left for the day.
        waitFor(() -> "今日可查看剩余3条信息".equals(rest.getText().toString()) && marker(mapView, SHIP1) != null);
    }

    @Test
    public void tappedShipShowsItsCardAndViewUnlocksTheContact() {
        // The owner's phone number is what the card must show once it is unlocked.
        String owner = newPhone();
        loginAs(owner);
        publishShipRecord("413801230", "苏镇江货1288", "1800");
        // Viewing as a second, fresh user keeps the contact masked at first.
        loginAs(newPhone());
        ShipLocationActivity map = Robolectric.buildActivity(ShipLocationActivity.class).setup().get();
        MapView mapView = map.findViewById(R.id.bmapView);
        TextView rest = map.findViewById(R.id.bar_right);
        waitFor(() -> rest.getText().toString().contains("3") && !mapView.getMap().getMapScreenMarkers().isEmpty());
        // At zoom 13 the three ships by Zhenjiang form one group; a tap on it zooms in until they part.
        waitFor(() -> {
            // The nearest marker is looked up again on each try, because the group moves and
            // splits as the map zooms in.
            tap(mapView, nearest(mapView, SHIP1));
            return popup() != null && popup().isShowing();
        });

        View v = card("苏镇江货1288");
        PopupWindow card = popup();
        assertEquals("1800吨", text(v, R.id.tv_weight));
        // The contact stays masked until the detail button is used.
        assertTrue(text(v, R.id.tv_phone).contains("****"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_detail).getVisibility());

        v.findViewById(R.id.tv_detail).performClick();
        // Unlocking spends one view: the remaining count goes from 3 to 2 and the full phone
        // number appears.
        waitFor(() -> owner.equals(text(v, R.id.tv_phone)) && "今日可查看剩余2条信息".equals(rest.getText().toString()));
        assertEquals(View.GONE, v.findViewById(R.id.tv_detail).getVisibility());
        v.findViewById(R.id.tv_call).performClick();
        assertEquals("tel:" + owner, shadowOf(map).getNextStartedActivity().getDataString());

        // 保存 puts the ship into the exact search history.
        v.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JqssActivity jqss = Robolectric.buildActivity(JqssActivity.class).setup().get();
        RecyclerView history = jqss.findViewById(R.id.recyclerview_history);
        // A history row shows the ship name and its MMSI on two lines.
        assertEquals("苏镇江货1288\nMMSI:413801230", text(row(history, 0), R.id.tv_area));
        jqss.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, history.getAdapter().getItemCount());

        // A tap beside the ships closes the card.
        tap(mapView, new Point(5, mapView.getHeight() - 5));
        assertFalse(card.isShowing());
    }

    @Test
    public void usedUpQuotasOpenTheUpgradeDialogOrToast() {
        loginAs(newPhone());
        publishShipRecord("413804920", "鲁济宁货5210", "2500");
        // Three more records, published with an empty MMSI, give three listings to spend the
        // viewer's daily views on.
        String[] others = {publishShipRecord("", "甲", "1"), publishShipRecord("", "乙", "1"), publishShipRecord("", "丙", "1")};
        loginAs(newPhone());
        // The new user spends all three views directly, so the card's detail button then meets an
        // empty quota.
        for (String aid : others) {
            assertEquals("查看成功", post("shipLocation/viewDetail", "aid", aid));
        }
        ShipLocationActivity map = Robolectric.buildActivity(ShipLocationActivity.class).setup().get();
        pickFromExactSearch(map, "413804920");
        View card = card("鲁济宁货5210");
        card.findViewById(R.id.tv_detail).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今日查看次数已用完", shadowOf(dialog).getMessage().toString());
        assertEquals("升级会员", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper runs here so that work posted by the click is done before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MembershipUpgradeActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

        // The daily ship-tracking quota (3 for a plain member): the fourth pick only shows the server's message.
        post("shipLocation/queryDetailByMmsi", "mmsi", "413804920");
        post("shipLocation/queryDetailByMmsi", "mmsi", "413804920");
        pickFromExactSearch(map, "413804920");
        waitFor(() -> "今日跟踪查询次数已用完".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void exactSearchPickCentresTheMapOnTheShipWithTrackAndCard() {
        loginAs(newPhone());
        ShipLocationActivity map = Robolectric.buildActivity(ShipLocationActivity.class).setup().get();
        MapView mapView = map.findViewById(R.id.bmapView);
        map.findViewById(R.id.tv_jqss).performClick();
        Intent request = shadowOf(map).getNextStartedActivity();
        JqssActivity jqss = Robolectric.buildActivity(JqssActivity.class, request).setup().get();
        ((EditText) jqss.findViewById(R.id.text_search)).setText("苏镇江");
        RecyclerView results = jqss.findViewById(R.id.recyclerview_keyword);
        // The keyword list fills only after the typed text has been searched, so the wait is on
        // its row count.
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("苏镇江货1288", text(row(results, 0), R.id.tv_name));
        assertEquals("MMSI:413801230", text(row(results, 0), R.id.tv_mmsi));
        row(results, 0).performClick();
        // Picking a result sets result code 10000, and that result is then handed to the map.
        assertEquals(10000, shadowOf(jqss).getResultCode());
        shadowOf(map).receiveResult(request, 10000, shadowOf(jqss).getResultIntent());

        // Centred on the ship, its card shown and its track drawn with a time-stamped point.
        card("苏镇江货1288");
        waitFor(() -> marker(mapView, SHIP1_TRACK) != null);
        assertEquals(SHIP1.latitude, mapView.getMap().getCameraPosition().target.latitude, 1e-6);
        assertNotNull(marker(mapView, SHIP1));

        // The pick is kept in this user's history: a tap returns its MMSI, a long press deletes it
        // (and takes the press, so no tap follows).
        jqss = Robolectric.buildActivity(JqssActivity.class).setup().get();
        RecyclerView history = jqss.findViewById(R.id.recyclerview_history);
        assertEquals("苏镇江货1288\nMMSI:413801230", text(row(history, 0), R.id.tv_area));
        assertTrue(row(history, 0).performLongClick());
        assertEquals(0, history.getAdapter().getItemCount());
        // A fresh screen still has no history, so the delete was stored and not only shown.
        jqss = Robolectric.buildActivity(JqssActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) jqss.findViewById(R.id.recyclerview_history)).getAdapter().getItemCount());
    }

    /** Picks a ship in exact search the way its history does (only the MMSI comes back). */
    static void pickFromExactSearch(ShipLocationActivity map, String mmsi) {
        map.findViewById(R.id.tv_jqss).performClick();
        Intent request = shadowOf(map).getNextStartedActivity();
        // Every field of the model except the MMSI is left unset.
        com.app.chuanhuo.location.model.ShipMapModel model = new com.app.chuanhuo.location.model.ShipMapModel();
        model.setMmsi(mmsi);
        // No JqssActivity is built; the result goes to the map directly with code 10000.
        shadowOf(map).receiveResult(request, 10000, new Intent().putExtra("model", model));
    }

    @Test
    public void shipDetailMapButtonOpensTheMapOnThatShipWithItsGreenCard() {
        loginAs(newPhone());
        String record = publishShipRecord("413802551", "皖芜湖货3061", "3000");
        // The listing is tied to the record through shipReportId. Its tonnage of 900 differs from
        // the record's 3000, so the card shows the listing's value. The time is given in seconds.
        post("ship/publish", "title", "皖芜湖货3061", "shipReportId", record, "dunwei", "900", "suozaidi", "芜湖", "daodadi", "南京", "fangkong", "随时",
                "time", String.valueOf(System.currentTimeMillis() / 1000));
        // This is the user's own listing page; its first record is taken as the one just
        // published.
        String page = post("ship/list", "myPage", "true");
        String aid = JsonParser.parseString(page).getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject().get("aid").getAsString();
        loginAs(newPhone());
        PreferencesUtils.putBoolean(App.getInstance(), "agreement", true);
        ShipDetailActivity detail = Robolectric.buildActivity(ShipDetailActivity.class, new Intent().putExtra("aid", aid)).setup().get();
        View tvMap = detail.findViewById(R.id.tv_map);
        // The button shows once the listing has loaded; a tap before that finds no model.
        waitFor(() -> tvMap.getVisibility() == View.VISIBLE);
        // Each try clicks again, and only once a click has started the map is the map built and
        // checked; returning false repeats the click.
        waitFor(() -> {
            tvMap.performClick();
            Intent next = shadowOf(detail).getNextStartedActivity();
            if (next != null) {
                ShipLocationActivity map = Robolectric.buildActivity(ShipLocationActivity.class, next).setup().get();
                MapView mapView = map.findViewById(R.id.bmapView);
                View card = card("皖芜湖货3061");
                waitFor(() -> "900吨".equals(text(card, R.id.tv_tonnage)));
                assertEquals(32.2089, mapView.getMap().getCameraPosition().target.latitude, 1e-6);
                assertEquals("空芜湖", text(card, R.id.tv_seal));
                assertEquals("南京", text(card, R.id.tv_end));
                return true;
            }
            return false;
        });
    }

    @Test
    public void loginIsNeededForBothSearches() {
        // Both the login flag and the user are cleared, so the map opens logged out.
        App.getInstance().setLogin(false);
        App.getInstance().setUser(null);
        ShipLocationActivity map = Robolectric.buildActivity(ShipLocationActivity.class).setup().get();
        for (int id : new int[]{R.id.tv_jqss, R.id.tv_mhss}) {
            map.findViewById(id).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("请登录后查看，非会员免费注册使用！", shadowOf(dialog).getMessage().toString());
            // The dialog comes instead of the search screen, and nothing has been started yet.
            assertEquals(null, shadowOf(map).getNextStartedActivity());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Running the main looper lets the positive button's work finish before the login
            // intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("com.app.chuanhuo.login.LoginActivity", shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // ---- helpers ----

    /** Publishes a ship record as the logged-in user and returns its aid. */
    static String publishShipRecord(String mmsi, String name, String dunwei) {
        // Only chuanming, mmsi and dunwei vary between records; the other fields are fixed.
        post("shipRecord/publish", "chuanming", name, "mmsi", mmsi, "dunwei", dunwei, "chuanchang", "68", "chuankuan", "13.8", "chuanshen", "4.2");
        // Relies on the list putting the newest record first.
        return lastRecordAid();
    }

    static String lastRecordAid() {
        // Reads page 1 of the user's records and parses the "records" array with Gson; an empty
        // page would make get(0) throw.
        String page = post("shipRecord/list", "page", "1");
        return JsonParser.parseString(page).getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject().get("aid").getAsString();
    }

    /** Posts through the app's http layer; the answer's data, or "error N". */
    static String post(String path, String... kv) {
        // kv holds key-value pairs in order, e.g. ("mmsi", "413804920"); an odd count throws at
        // kv[i + 1].
        PostRequest request = EasyHttp.post(path);
        for (int i = 0; i < kv.length; i += 2) {
            request.params(kv[i], kv[i + 1]);
        }
        // One-element arrays let the anonymous callback set the result, since captured locals must
        // be effectively final.
        final String[] out = new String[1];
        final boolean[] done = new boolean[1];
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // A failed call returns "error " plus the ApiException code instead of throwing,
                // so a test can assert on it.
                out[0] = "error " + e.getCode();
                done[0] = true;
            }

            @Override
            public void onSuccess(String s) {
                out[0] = s;
                done[0] = true;
            }
        });
        // Blocks the test until either callback has run; the answer is read only after that.
        waitFor(() -> done[0]);
        return out[0];
    }

    /**
     * Only markers currently on screen are searched. The first one within 1e-6 degrees on both
     * coordinates wins, and null means there is none.
     */
    static Marker marker(MapView mapView, LatLng at) {
        for (Marker m : mapView.getMap().getMapScreenMarkers()) {
            if (Math.abs(m.getPosition().latitude - at.latitude) < 1e-6 && Math.abs(m.getPosition().longitude - at.longitude) < 1e-6) {
                return m;
            }
        }
        return null;
    }

    /**
     * Ranks the on-screen markers by dist and returns the closest position. With no markers, best
     * stays null and getPosition throws, so callers first wait for markers.
     */
    static LatLng nearest(MapView mapView, LatLng at) {
        Marker best = null;
        for (Marker m : mapView.getMap().getMapScreenMarkers()) {
            if (best == null || dist(m.getPosition(), at) < dist(best.getPosition(), at)) {
                best = m;
            }
        }
        return best.getPosition();
    }

    private static double dist(LatLng a, LatLng b) {
        // Plain Euclidean distance in degrees, which is enough to rank nearby points but is not a
        // distance in metres.
        return Math.hypot(a.latitude - b.latitude, a.longitude - b.longitude);
    }

    static void tap(MapView mapView, LatLng at) {
        tap(mapView, mapView.getMap().getProjection().toScreenLocation(at));
    }

    static void tap(MapView mapView, Point p) {
        // DOWN, then UP 50 ms later at the same point, sharing one down time with no move in
        // between, so the map sees a tap.
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    /** A finger drag across the map by (dx, dy) pixels. */
    static void drag(MapView mapView, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at the map's centre and moves in four equal steps 20 ms apart; for dx =
        // 30 the x offsets are 7.5, 15, 22.5 and 30.
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f;
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 4f, y + dy * i / 4f, 0));
        }
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** The content of the ship card once it shows that ship's name. */
    static View card(String name) {
        // The card is a popup window; waiting on its name also skips a card that still shows
        // another ship.
        waitFor(() -> popup() != null && popup().isShowing() && name.equals(text(popup().getContentView(), R.id.tv_name)));
        return popup().getContentView();
    }

    /** The popup window shown last. */
    static PopupWindow popup() {
        // The latest popup the application has shown, or null before any. It may already be
        // dismissed, so callers check isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null until that row has been laid out, so the wait
        // covers adapters that fill asynchronously.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View find(View root, String text) {
        // A depth-first search for the first TextView whose text equals the given string exactly;
        // returns null if there is none.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest parent that listens for clicks. */
    static void click(View v) {
        // Climbs the parents until it reaches a view with a click listener; some ancestor must
        // have one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
