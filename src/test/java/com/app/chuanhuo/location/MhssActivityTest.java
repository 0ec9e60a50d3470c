/*
 * Robolectric tests for the fuzzy search screen MhssActivity, both on its own and as started from
 * the ship map ShipLocationActivity. The screen collects a start city from SelectCityActivity, a
 * tonnage range and a time window from popups, and a ship type. On search it returns these as an
 * MhssModel under "model". The map takes that result, moves to the city and shows only the ships
 * that match. The screen also keeps seven filter slots, which a logged-in user can save to, load
 * from and clear.
 */
package com.app.chuanhuo.location;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.app.chuanhuo.R;
import com.app.chuanhuo.ServerTestBase;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.location.model.MhssModel;
import com.app.chuanhuo.login.model.User;
import com.app.chuanhuo.main.SelectCityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.app.chuanhuo.location.ShipLocationActivityTest.SHIP1;
import static com.app.chuanhuo.location.ShipLocationActivityTest.SHIP1_TRACK;
import static com.app.chuanhuo.location.ShipLocationActivityTest.card;
import static com.app.chuanhuo.location.ShipLocationActivityTest.drag;
import static com.app.chuanhuo.location.ShipLocationActivityTest.marker;
import static com.app.chuanhuo.location.ShipLocationActivityTest.popup;
import static com.app.chuanhuo.location.ShipLocationActivityTest.publishShipRecord;
import static com.app.chuanhuo.location.ShipLocationActivityTest.row;
import static com.app.chuanhuo.location.ShipLocationActivityTest.tap;
import static com.app.chuanhuo.location.ShipLocationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends ServerTestBase directly; the map, card and list helpers are shared statically with
 * ShipLocationActivityTest.
 */
public class MhssActivityTest extends ServerTestBase {

    @Test
    public void fuzzySearchMovesTheMapToTheStartCityAndFilters() {
        loginAs(newPhone());
        publishShipRecord("413801230", "苏镇江货1288", "1800");
        ShipLocationActivity map = Robolectric.buildActivity(ShipLocationActivity.class).setup().get();
        MapView mapView = map.findViewById(R.id.bmapView);
        // The first load must show the ship before the search, so that the later redraw can be
        // told apart by comparing marker objects.
        waitFor(() -> marker(mapView, SHIP1) != null);
        Marker opening = marker(mapView, SHIP1);
        map.findViewById(R.id.tv_mhss).performClick();
        Intent request = shadowOf(map).getNextStartedActivity();
        // The screen is built from the map's own intent, so its result can be handed back to the
        // map below.
        MhssActivity mhss = Robolectric.buildActivity(MhssActivity.class, request).setup().get();
        pickStartCity(mhss, "镇江");
        mhss.findViewById(R.id.tv_tonnage).performClick();
        View tonnage = popup().getContentView();
        ((EditText) tonnage.findViewById(R.id.ed_min)).setText("1500");
        ((EditText) tonnage.findViewById(R.id.ed_max)).setText("2000");
        tonnage.findViewById(R.id.tv_ok).performClick();
        // With both bounds set, the tonnage label reads min-max.
        assertEquals("1500-2000", text(mhss.findViewById(android.R.id.content), R.id.tv_tonnage));
        mhss.findViewById(R.id.tv_time).performClick();
        View time = popup().getContentView();
        time.findViewById(R.id.radio_48).performClick();
        time.findViewById(R.id.tv_ok).performClick();
        assertEquals("48小时以内", text(mhss.findViewById(android.R.id.content), R.id.tv_time));
        mhss.findViewById(R.id.tv_search).performClick();
        // The search's result code and intent go to the map exactly as the screen left them.
        shadowOf(map).receiveResult(request, shadowOf(mhss).getResultCode(), shadowOf(mhss).getResultIntent());

        // Geocoded to 镇江市; of the ships there only the 1800 t one fits 1500-2000 t.
        waitFor(() -> marker(mapView, SHIP1) != null && marker(mapView, SHIP1) != opening);
        assertEquals(32.1877, mapView.getMap().getCameraPosition().target.latitude, 1e-6);
        for (Marker m : mapView.getMap().getMapScreenMarkers()) {
            // Every marker left on screen sits at SHIP1's longitude, so no other ship passed the
            // filter.
            assertEquals(SHIP1.longitude, m.getPosition().longitude, 1e-6);
        }
        // Its heading of 95 degrees clockwise is 265 in AMap's counter-clockwise rotation.
        assertEquals(265f, marker(mapView, SHIP1).getOptions().getRotateAngle(), 0.01f);

        // Later searches add to the map again: a pan keeps the picked ship's track.
        tap(mapView, SHIP1);
        card("苏镇江货1288");
        waitFor(() -> marker(mapView, SHIP1_TRACK) != null);
        // Keeping the old marker lets the wait notice when the pan has redrawn the ships.
        Marker before = marker(mapView, SHIP1);
        drag(mapView, 30, 0);
        waitFor(() -> marker(mapView, SHIP1) != before);
        assertNotNull(marker(mapView, SHIP1_TRACK));
    }

    @Test
    public void tonnageChecksAndACancelledTimeChoice() {
        loginAs(newPhone());
        MhssActivity mhss = Robolectric.buildActivity(MhssActivity.class).setup().get();
        mhss.findViewById(R.id.tv_tonnage).performClick();
        PopupWindow popup = popup();
        View tonnage = popup.getContentView();
        // Each row holds min, max and the expected toast; the third row shows that a maximum equal
        // to the minimum is refused.
        String[][] cases = {{"", "", "请输入最小吨位"}, {"10", "", "请输入最大吨位"}, {"10", "10", "最大吨位必须大于最小吨位"}};
        for (String[] c : cases) {
            ((EditText) tonnage.findViewById(R.id.ed_min)).setText(c[0]);
            ((EditText) tonnage.findViewById(R.id.ed_max)).setText(c[1]);
            tonnage.findViewById(R.id.tv_ok).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // A failed check leaves the popup open for another try.
            assertTrue(popup.isShowing());
        }
        // 不限 sets the label and leaves the model's lower bound as an empty string, as the search
        // result below shows.
        tonnage.findViewById(R.id.tv_unlimited).performClick();
        assertEquals("不限", text(mhss.findViewById(android.R.id.content), R.id.tv_tonnage));

        mhss.findViewById(R.id.tv_time).performClick();
        View time = popup().getContentView();
        time.findViewById(R.id.radio_72).performClick();
        time.findViewById(R.id.tv_cancel).performClick();
        mhss.findViewById(R.id.tv_search).performClick();
        // Cancel discards the 72-hour pick, so the model carries the default time type "2".
        MhssModel model = shadowOf(mhss).getResultIntent().getParcelableExtra("model");
        assertEquals("2", model.getTimeType());
        assertEquals("", model.getLowerUnit());
    }

    @Test
    public void filterSavedIntoASlotLoadsBackAndClears() {
        User user = loginAs(newPhone());
        ActivityController<MhssActivity> controller = Robolectric.buildActivity(MhssActivity.class).setup();
        MhssActivity mhss = controller.get();
        RecyclerView slots = mhss.findViewById(R.id.recyclerView);
        // The slot list has seven rows before anything is saved.
        assertEquals(7, slots.getAdapter().getItemCount());
        pickStartCity(mhss, "镇江");
        mhss.findViewById(R.id.radio_jqkc).performClick();
        mhss.findViewById(R.id.tv_save).performClick();
        PopupWindow popup = popup();
        RecyclerView popupSlots = popup.getContentView().findViewById(R.id.recyclerView);
        assertEquals(7, popupSlots.getAdapter().getItemCount());
        // Selecting a slot in the save popup checks it; OK then saves the current filter there.
        row(popupSlots, 1).performClick();
        assertTrue(row(popupSlots, 1).findViewById(R.id.img_check).isSelected());
        popup.getContentView().findViewById(R.id.tv_ok).performClick();
        // OK closes the popup at once, but the slot row fills in later, hence the wait.
        assertFalse(popup.isShowing());
        waitFor(() -> "镇江".equals(text(row(slots, 1), R.id.tv_start)));
        // The radio_jqkc choice is stored with the slot and shown there as 近期空船.
        assertEquals("近期空船", text(row(slots, 1), R.id.tv_cblx));

        // Loaded in a fresh screen, the slot fills the filter and the labels.
        MhssActivity again = Robolectric.buildActivity(MhssActivity.class).setup().get();
        // A click on a filled slot loads it into the form; the time label reads 24小时以内 although no
        // time was picked before saving.
        row(again.findViewById(R.id.recyclerView), 1).performClick();
        assertEquals("镇江", text(again.findViewById(android.R.id.content), R.id.tv_start));
        assertEquals("24小时以内", text(again.findViewById(android.R.id.content), R.id.tv_time));
        assertTrue(((RadioButton) again.findViewById(R.id.radio_jqkc)).isChecked());
        again.findViewById(R.id.tv_search).performClick();
        MhssModel model = shadowOf(again).getResultIntent().getParcelableExtra("model");
        assertEquals("镇江", model.getCityNow());
        // The loaded ship type comes back in the model as "1".
        assertEquals("1", model.getType());

        // Opened logged out, the screen shows placeholders; back from logging in it shows the saved slots.
        App.getInstance().setUser(null);
        ActivityController<MhssActivity> loggedOut = Robolectric.buildActivity(MhssActivity.class).setup();
        RecyclerView outSlots = loggedOut.get().findViewById(R.id.recyclerView);
        // Logged out, the slot rows show the tv_temp placeholder.
        assertEquals(View.VISIBLE, row(outSlots, 1).findViewById(R.id.tv_temp).getVisibility());
        App.getInstance().setUser(user);
        // Pausing and resuming after login makes the screen fetch the slots again.
        loggedOut.pause().resume();
        waitFor(() -> "镇江".equals(text(row(outSlots, 1), R.id.tv_start)) && row(outSlots, 1).findViewById(R.id.tv_temp).getVisibility() != View.VISIBLE);

        // 清空 turns every slot back into a placeholder.
        mhss.findViewById(R.id.tv_clear).performClick();
        waitFor(() -> row(slots, 1).findViewById(R.id.tv_temp).getVisibility() == View.VISIBLE);
        // The placeholders survive a reload, so 清空 did more than change the rows on screen.
        controller.pause().resume();
        assertEquals(View.VISIBLE, row(slots, 1).findViewById(R.id.tv_temp).getVisibility());
    }

    /** 出发地 opens the city picker for one city; its answer fills the start place. */
    private static void pickStartCity(MhssActivity mhss, String city) {
        mhss.findViewById(R.id.tv_start).performClick();
        Intent pick = shadowOf(mhss).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("single_select", false));
        // The picker answers with the city under "address" and result code 10000.
        shadowOf(mhss).receiveResult(pick, 10000, new Intent().putExtra("address", city));
        assertEquals(city, text(mhss.findViewById(android.R.id.content), R.id.tv_start));
    }
}
