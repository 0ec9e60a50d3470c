/*
 * Covers publishing empty ships, editing them, the public ship list with its filters, and the ship
 * detail, all against the test server. Fixtures go in through the app's http layer. shipRecord
 * saves a ship record and reads back its aid by picking it on the ship picker, and publish posts a
 * ship with that record or none. A screen started for result is built from the intent its parent
 * started, and its result is fed back with receiveResult, so each test walks the same hand-offs as
 * the app. Origins carry System.nanoTime, so lists filtered by origin see only the current test's
 * ships.
 */
package com.app.chuanhuo.ship;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.location.ShipLocationActivity;
import com.app.chuanhuo.login.LoginActivity;
import com.app.chuanhuo.search.TonnagePopupWindow;
import com.app.chuanhuo.ship.Model.ShipPublishRequest;
import com.app.chuanhuo.shipRecord.ShipRecordDetailActivity;
import com.app.chuanhuo.shipRecord.Screens;
import com.app.chuanhuo.shipRecord.ShipSelectActivity;
import com.app.chuanhuo.shipRecord.model.ShipRecordRequest;
import com.library.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShipTest extends Screens {

    @Test
    public void publishWithShipRecordAndUnloadPlaceShowsInMyShips() throws Exception {
        loginAs(newPhone());
        // The record is saved first, so the ship picker later holds exactly this one row.
        shipRecord("苏货001", "");
        // manage set to true opens the user's own ships, titled 我的船源.
        ShipActivity list = open(ShipActivity.class, new Intent().putExtra("manage", true));
        assertEquals("我的船源", text(list, R.id.text_bar_title));
        list.findViewById(R.id.bar_right).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(list).getNextStartedActivityForResult();
        // The bar button opens the publish screen for result with request code 9.
        assertEquals(9, toEdit.requestCode);
        ShipEditActivity edit = open(ShipEditActivity.class, toEdit.intent);
        assertEquals("空船发布", text(edit, R.id.text_bar_title));

        edit.findViewById(R.id.tv_name).performClick();
        ShadowActivity.IntentForResult toShip = shadowOf(edit).getNextStartedActivityForResult();
        // The name field opens the ship picker with request code 8. The chosen record fills in the
        // name and a tonnage of 1800.
        assertEquals(8, toShip.requestCode);
        ShipSelectActivity select = open(ShipSelectActivity.class, toShip.intent);
        waitFor(() -> data(select).size() == 1);
        row(select, 0).performClick();
        shadowOf(edit).receiveResult(toShip.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("苏货001", text(edit, R.id.tv_name));
        assertEquals("1800", text(edit, R.id.tv_weight));
        pickCity(edit, R.id.tv_start, "镇江");
        pickCity(edit, R.id.tv_end, "上海");
        // A second destination is appended to the first, joined with a full-width comma.
        pickCity(edit, R.id.tv_end, "南通");
        assertEquals("上海，南通", text(edit, R.id.tv_end));

        edit.findViewById(R.id.tv_unload_address).performClick();
        ShadowActivity.IntentForResult toPlace = shadowOf(edit).getNextStartedActivityForResult();
        // The unload place comes from DepartureSearchActivity with request code 5, which returns
        // the typed text on OK.
        assertEquals(5, toPlace.requestCode);
        DepartureSearchActivity place = open(DepartureSearchActivity.class, toPlace.intent);
        ((EditText) place.findViewById(R.id.text_search)).setText("芜湖");
        place.findViewById(R.id.text_ok).performClick();
        shadowOf(edit).receiveResult(toPlace.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("芜湖", text(edit, R.id.tv_unload_address));

        // After two keyword picks in a row, only the later one's text shows. A long click then
        // clears the field, and 吨位可调 is the keyword finally submitted.
        keyword(edit, R.id.radio_zdpj);
        keyword(edit, R.id.radio_jyfc);
        assertEquals("简易封仓", text(edit, R.id.tv_keywords));
        edit.findViewById(R.id.tv_keywords).performLongClick();
        assertEquals("", text(edit, R.id.tv_keywords));
        keyword(edit, R.id.radio_dwkt);

        submit(edit);
        // Submit stops being clickable right away, before the screen finishes.
        assertFalse(edit.findViewById(R.id.tv_submit).isClickable());
        waitFor(edit::isFinishing);
        assertEquals(10000, shadowOf(edit).getResultCode());
        // Delivering result 10000 with no data to the manage list makes it reload and show the new
        // ship.
        shadowOf(list).receiveResult(toEdit.intent, 10000, null);
        waitFor(() -> data(list).size() == 1);
        assertEquals("苏货001", text(row(list, 0), R.id.tv_name));
        assertEquals("吨位可调", text(row(list, 0), R.id.tv_keywords));
    }

    @Test
    public void editKeepsTheShipRecordAndDetailShowsPortsLocksAndAis() throws Exception {
        loginAs(newPhone());
        // The nanosecond suffix makes the origin unique, so filtering by it finds only this ship.
        String from = "泰州" + System.nanoTime();
        // Unlike the first test's record, this one has an MMSI.
        publish("苏货002", from, shipRecord("苏货002", "413801230"));
        ShipActivity list = open(ShipActivity.class, new Intent().putExtra("manage", true));
        waitFor(() -> data(list).size() == 1);
        row(list, 0).findViewById(R.id.tv_edit).performClick();
        ShipEditActivity edit = open(ShipEditActivity.class, shadowOf(list).getNextStartedActivity());
        // The edit screen fills its form asynchronously; once the origin shows, the saved ship has
        // loaded.
        waitFor(() -> from.equals(text(edit, R.id.tv_start)));
        assertEquals("空船编辑", text(edit, R.id.text_bar_title));
        assertEquals("苏货002", text(edit, R.id.tv_name));
        // A pick adds to the keywords the ship was saved with.
        keyword(edit, R.id.radio_zdpj);
        assertEquals("吨位可调 自动棚架", text(edit, R.id.tv_keywords));
        ((EditText) edit.findViewById(R.id.tv_remark)).setText("随时可装");
        submit(edit);
        waitFor(edit::isFinishing);

        // The agreement preference is set to true before the public list and detail are opened.
        PreferencesUtils.putBoolean(App.getInstance(), "agreement", true);
        ShipActivity all = open(ShipActivity.class, new Intent().putExtra("qsg", from));
        waitFor(() -> data(all).size() == 1);
        row(all, 0).performClick();
        ShipDetailActivity detail = open(ShipDetailActivity.class, shadowOf(all).getNextStartedActivity());
        waitFor(() -> "随时可装".equals(text(detail, R.id.tv_remark)));
        assertEquals("船源详情", text(detail, R.id.text_bar_title));
        assertEquals("苏货002", text(detail, R.id.tv_name));
        // The detail's port text must begin with 镇江(14), and the lock text must not be empty.
        assertTrue(text(detail, R.id.text_address_value).startsWith("镇江(14)"));
        assertFalse(text(detail, R.id.text_chuanzha_value).isEmpty());
        // The AIS text arrives later, so the test waits for it to contain 位于.
        waitFor(() -> text(detail, R.id.tv_ais).contains("位于"));
        // A ship with a record shows a button to the record's detail. The map button passes the
        // ship under model to ShipLocationActivity.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_ship_record).getVisibility());
        detail.findViewById(R.id.tv_ship_record).performClick();
        assertEquals(ShipRecordDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_map).getVisibility());
        detail.findViewById(R.id.tv_map).performClick();
        Intent toMap = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShipLocationActivity.class.getName(), toMap.getComponent().getClassName());
        assertTrue(toMap.getSerializableExtra("model") != null);
    }

    @Test
    public void submitChecksEachRequiredField() throws Exception {
        // No one is logged in: tapping the name field opens login. Each submit toasts the first
        // unfilled field, in the order name, tonnage, origin, destination, then load time.
        ShipEditActivity edit = open(ShipEditActivity.class, new Intent());
        edit.findViewById(R.id.tv_name).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        submit(edit);
        assertEquals("请填写船舶名称", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.tv_name)).setText("苏货003");
        submit(edit);
        assertEquals("请填写船舶吨位", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.tv_weight)).setText("1200");
        submit(edit);
        assertEquals("请选择当前地", ShadowToast.getTextOfLatestToast());
        pickCity(edit, R.id.tv_start, "镇江");
        submit(edit);
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
        pickCity(edit, R.id.tv_end, "上海");
        ((TextView) edit.findViewById(R.id.tv_load_time)).setText("");
        submit(edit);
        assertEquals("请选择空船时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listFiltersByOriginAndTonnageAndMarksViewedRows() throws Exception {
        loginAs(newPhone());
        String from = "扬州" + System.nanoTime();
        // 小船 is published at 500 tonnes and 大船 at 1800, both from the same unique origin.
        publish("小船", from, null);
        publish("大船", from, null);
        ShipActivity list = open(ShipActivity.class, new Intent().putExtra("qsg", from));
        assertEquals("船源信息", text(list, R.id.text_bar_title));
        waitFor(() -> data(list).size() == 2);

        list.findViewById(R.id.text_dw).performClick();
        PopupWindow popup = shadowOf(App.getInstance()).getLatestPopupWindow();
        assertTrue(popup instanceof TonnagePopupWindow);
        View pop = popup.getContentView();
        ((EditText) pop.findViewById(R.id.text_dunwei_min)).setText("1000");
        pop.findViewById(R.id.text_ok).performClick();
        assertEquals("请输入最大吨位", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.text_dunwei_max)).setText("3000");
        pop.findViewById(R.id.text_ok).performClick();
        // Filtering to 1000-3000 keeps 大船 at 1800 and drops 小船 at 500.
        waitFor(() -> data(list).size() == 1);
        assertEquals("1000-3000", text(list, R.id.text_dw));
        assertEquals("大船", text(row(list, 0), R.id.tv_name));
        list.findViewById(R.id.text_rq).performClick();
        // Choosing the month filter relabels text_rq and still leaves the one row.
        shadowOf(App.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_month).performClick();
        assertEquals("一个月内", text(list, R.id.text_rq));
        waitFor(() -> data(list).size() == 1);

        // The viewed marker is hidden until the row is opened, then shown on that same row.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_viewed).getVisibility());
        row(list, 0).performClick();
        assertEquals(ShipDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_viewed).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private static void keyword(Activity edit, int radio) {
        // Opens the keyword dialog from tv_keywords and clicks the given radio in it.
        edit.findViewById(R.id.tv_keywords).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(radio).performClick();
    }

    private static List<?> data(Activity activity) {
        return data(list(activity));
    }

    private static View row(Activity activity, int position) {
        return row(list(activity), position);
    }

    /** Adds a ship record of the logged-in user and returns its aid, as the ship picker hands it on. */
    private static String shipRecord(String name, String mmsi) throws Exception {
        // Posts the record through the app's http layer, then opens the ship picker and takes row
        // 0. Its result intent carries the record under ship.
        ShipRecordRequest request = new ShipRecordRequest();
        request.setChuanming(name);
        request.setMmsi(mmsi);
        request.setDunwei("1800");
        post("shipRecord/publish", request, false);
        ShipSelectActivity select = open(ShipSelectActivity.class, new Intent());
        waitFor(() -> data(select).size() > 0);
        row(select, 0).performClick();
        return ((com.app.chuanhuo.shipRecord.model.ShipRecordListModel) shadowOf(select).getResultIntent()
                .getSerializableExtra("ship")).getAid();
    }

    /** Publishes an empty ship as the logged-in user, through the app's http layer. */
    private static void publish(String name, String from, String shipRecordId) throws Exception {
        ShipPublishRequest request = new ShipPublishRequest();
        // shipRecordId may be null for a ship without a record.
        request.setShipReportId(shipRecordId);
        request.setTitle(name);
        // Tonnage is 500 for 小船 and 1800 for any other name, which the tonnage filter test relies
        // on.
        request.setDunwei("小船".equals(name) ? "500" : "1800");
        request.setSuozaidi(from);
        request.setDaodadi("上海");
        // The time is the current moment in epoch seconds. The destination is always 上海 and the
        // keywords always 吨位可调.
        request.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        request.setFangkong("");
        request.setRemarks("");
        request.setKeywords("吨位可调");
        post("ship/publish", request, false);
    }
}
