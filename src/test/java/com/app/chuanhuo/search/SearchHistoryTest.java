/*
 * Exercises the saved-search screen, which the goods and ship lists open for result. The criteria
 * are edited through city pickers and popups, saved into one of seven slots, loaded back from a
 * slot and returned to the list. pickCity answers the city picker directly with the result it
 * would return, and popup reads the content of the latest popup window. Which slots load depends
 * on the logged-in user, so the first test switches the user off and on and checks the slots after
 * a resume.
 */
package com.app.chuanhuo.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.goods.GoodsActivity;
import com.app.chuanhuo.login.LoginActivity;
import com.app.chuanhuo.login.model.User;
import com.app.chuanhuo.ship.ShipActivity;
import com.app.chuanhuo.shipRecord.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchHistoryTest extends Screens {

    @Test
    public void criteriaAreSavedIntoASlotPickedAgainAndHandedToTheList() {
        User user = loginAs(newPhone());
        GoodsActivity list = open(GoodsActivity.class, new Intent());
        list.findViewById(R.id.tv_history).performClick();
        ShadowActivity.IntentForResult toHistory = shadowOf(list).getNextStartedActivityForResult();
        // The goods list opens the history screen for result with request code 11. The test later
        // hands the result back with that same intent.
        assertEquals(11, toHistory.requestCode);
        SearchHistoryActivity history = open(SearchHistoryActivity.class, toHistory.intent);
        // A new user has seven slots, and the first is still marked temp.
        assertEquals(7, rows(history).size());
        assertTrue(((SearchHistoryModel) rows(history).get(0)).getTemp());

        // The start and end pickers use request codes 3 and 4.
        pickCity(history, R.id.tv_start, 3, "南京");
        pickCity(history, R.id.tv_end, 4, "不限");
        View tonnage = popup(history, R.id.tv_tonnage);
        // The tonnage popup first rejects a missing minimum, then a maximum not above the minimum,
        // each with a toast. 1000 to 3000 passes and shows as 1000-3000.
        tonnage.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入最小吨位", ShadowToast.getTextOfLatestToast());
        ((EditText) tonnage.findViewById(R.id.ed_min)).setText("1000");
        ((EditText) tonnage.findViewById(R.id.ed_max)).setText("500");
        tonnage.findViewById(R.id.tv_ok).performClick();
        assertEquals("最大吨位必须大于最小吨位", ShadowToast.getTextOfLatestToast());
        ((EditText) tonnage.findViewById(R.id.ed_max)).setText("3000");
        tonnage.findViewById(R.id.tv_ok).performClick();
        assertEquals("1000-3000", text(history, R.id.tv_tonnage));
        View time = popup(history, R.id.tv_time);
        time.findViewById(R.id.radio_month).performClick();
        time.findViewById(R.id.tv_ok).performClick();
        // Reopening the popup, choosing unlimited and cancelling must leave the month choice in
        // place.
        time = popup(history, R.id.tv_time);
        time.findViewById(R.id.radio_unlimited).performClick();
        time.findViewById(R.id.tv_cancel).performClick();
        assertEquals("一月内", text(history, R.id.tv_time));

        View slots = popup(history, R.id.tv_save);
        // Slot index 2 is picked in the save popup. Confirming writes the criteria there, and the
        // history list shows them in that row.
        row(slots.findViewById(R.id.recyclerView), 2).performClick();
        slots.findViewById(R.id.tv_ok).performClick();
        assertEquals("南京", text(row(history.findViewById(R.id.recyclerView), 2), R.id.tv_start));
        assertEquals("不限", text(row(history.findViewById(R.id.recyclerView), 2), R.id.tv_end));

        SearchHistoryActivity again = open(SearchHistoryActivity.class, toHistory.intent);
        // A fresh screen shows its own default time until a slot is picked. Slot 2 is no longer
        // temp once saved.
        assertEquals("一周内", text(again, R.id.tv_time));
        assertFalse(((SearchHistoryModel) rows(again).get(2)).getTemp());
        row(again.findViewById(R.id.recyclerView), 2).performClick();
        assertEquals("南京", text(again, R.id.tv_start));
        assertEquals("1000-3000", text(again, R.id.tv_tonnage));
        assertEquals("一月内", text(again, R.id.tv_time));
        again.findViewById(R.id.tv_search).performClick();
        // Search closes with result code 10000 and a SearchHistoryModel under model. The month
        // choice comes back as period 2 and the end as 不限.
        assertEquals(10000, shadowOf(again).getResultCode());
        SearchHistoryModel model = shadowOf(again).getResultIntent().getParcelableExtra("model");
        assertEquals(2, model.getPeriod());
        assertEquals("不限", model.getEnd());

        // Feeding that result to the goods list fills its filter bar, and period 2 shows there as
        // 一个月内.
        shadowOf(list).receiveResult(toHistory.intent, 10000, shadowOf(again).getResultIntent());
        assertEquals("南京", text(list, R.id.text_qsg));
        assertEquals("不限", text(list, R.id.text_mdg));
        assertEquals("1000-3000", text(list, R.id.text_dw));
        assertEquals("一个月内", text(list, R.id.text_rq));

        // Opened logged out, the slots are blank; back from logging in, they are the user's own.
        App.getInstance().setUser(null);
        // With no user, slot 2 opens blank. Setting the user again and passing the same screen
        // through pause and resume reloads the slot with its saved start.
        ActivityController<SearchHistoryActivity> out = Robolectric.buildActivity(SearchHistoryActivity.class, toHistory.intent).setup();
        RecyclerView outRows = out.get().findViewById(R.id.recyclerView);
        assertEquals("", text(row(outRows, 2), R.id.tv_start));
        App.getInstance().setUser(user);
        out.pause().resume();
        assertEquals("南京", text(row(outRows, 2), R.id.tv_start));

        // Clearing on the earlier screen resets all seven slots to temp, as a newly opened screen
        // confirms.
        again.findViewById(R.id.tv_clear).performClick();
        SearchHistoryActivity cleared = open(SearchHistoryActivity.class, new Intent());
        assertEquals(7, rows(cleared).size());
        for (Object slot : rows(cleared)) {
            assertTrue(((SearchHistoryModel) slot).getTemp());
        }
    }

    @Test
    public void loggedOutSearchReturnsNoFilterAndSavingAsksForLogin() {
        // No user is logged in for this test.
        ShipActivity list = open(ShipActivity.class, new Intent());
        list.findViewById(R.id.tv_history).performClick();
        ShadowActivity.IntentForResult toHistory = shadowOf(list).getNextStartedActivityForResult();
        SearchHistoryActivity history = open(SearchHistoryActivity.class, toHistory.intent);
        assertEquals(7, rows(history).size());
        // Saving without a user opens the login screen instead of the slot popup.
        history.findViewById(R.id.tv_save).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        View tonnage = popup(history, R.id.tv_tonnage);
        tonnage.findViewById(R.id.tv_unlimited).performClick();
        assertEquals("不限", text(history, R.id.tv_tonnage));
        // With only unlimited tonnage chosen, the returned model holds 不限 for both ports, an empty
        // lower unit and period 1.
        history.findViewById(R.id.tv_search).performClick();
        SearchHistoryModel model = shadowOf(history).getResultIntent().getParcelableExtra("model");
        assertEquals("不限", model.getStart());
        assertEquals("不限", model.getEnd());
        assertEquals("", model.getLowerUnit());
        assertEquals(1, model.getPeriod());
    }

    // ---------------------------------------------------------------- helpers

    private static void pickCity(Activity activity, int id, int requestCode, String city) {
        // Clicks the port control, checks the request code it starts the city picker with, and
        // answers with result code 10000 and the city under address.
        activity.findViewById(id).performClick();
        ShadowActivity.IntentForResult toCity = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, toCity.requestCode);
        shadowOf(activity).receiveResult(toCity.intent, 10000, new Intent().putExtra("address", city));
    }

    /** Taps the control and returns the content of the popup it opens. */
    private static View popup(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Reads the application shadow's latest popup window, so this must follow the click that
        // opened it.
        return shadowOf(App.getInstance()).getLatestPopupWindow().getContentView();
    }

    private static List<?> rows(Activity activity) {
        return data(list(activity));
    }
}
