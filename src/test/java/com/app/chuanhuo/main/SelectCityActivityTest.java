/*
 * Robolectric test of SelectCityActivity, the place picker opened for result by the search and
 * edit screens. One test walks a province, its cities, the picked-place chips, a typed place from
 * DepartureSearchActivity and the submit, then opens the picker again with "single_select" set.
 * tap() and chips() move the looper clock before and after each step so the lists are laid out
 * before they are read. Helpers come from MainActivityTest by static import.
 */
package com.app.chuanhuo.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ServerTestBase;
import com.app.chuanhuo.dictionary.AddressHistory;
import com.app.chuanhuo.dictionary.DictionaryManager;
import com.app.chuanhuo.login.model.User;
import com.app.chuanhuo.ship.DepartureSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.app.chuanhuo.main.MainActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The place picker (SelectCityActivity) as the search and edit screens open it. */
@Config(qualifiers = "h2000dp")
public class SelectCityActivityTest extends ServerTestBase {

    @Test
    public void picksPlacesAndReturnsThemJoinedOrOneWhenAsked() {
        User user = loginAs(newPhone());
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        RecyclerView cities = activity.findViewById(R.id.recyclerview_city);
        RecyclerView chips = activity.findViewById(R.id.recyclerview_selected);
        // The top level lists 24 entries.
        assertEquals(24, cities.getAdapter().getItemCount());

        // A province with cities opens them, with 全X beside it.
        tap(cities, "江苏");
        assertEquals("全江苏", text(activity, R.id.text_all));
        assertEquals("江苏", text(activity, R.id.current_city));
        // After opening 江苏 the list shows its 13 cities.
        assertEquals(13, cities.getAdapter().getItemCount());
        tap(cities, "南京");
        assertEquals(Arrays.asList("南京"), chips(chips));
        activity.findViewById(R.id.text_all).performClick();
        // 全江苏 picks all 13 of the province's cities at once.
        assertEquals(13, chips(chips).size());
        activity.findViewById(R.id.tv_clear).performClick();
        assertTrue(chips(chips).isEmpty());
        tap(cities, "南京");
        tap(cities, "苏州");
        // Tapping a chip removes that place from the picks.
        tap(chips, "苏州");
        assertEquals(Arrays.asList("南京"), chips(chips));

        // Back to the whole country; a province with no cities is picked itself.
        activity.findViewById(R.id.text_reset).performClick();
        assertEquals("全国", text(activity, R.id.current_city));
        // 上海 has no cities under it, so a tap picks it instead of opening a list.
        tap(cities, "上海");
        // A place typed in the search screen.
        activity.findViewById(R.id.text_input).performClick();
        ShadowActivity.IntentForResult typed = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DepartureSearchActivity.class.getName(), typed.intent.getComponent().getClassName());
        // The picker starts the search screen itself, so the request code is 10 with no high bits
        // to mask.
        assertEquals(10, typed.requestCode);
        shadowOf(activity).receiveResult(typed.intent, 10000, new Intent().putExtra("address", "张家港"));
        assertEquals(Arrays.asList("南京", "上海", "张家港"), chips(chips));

        List<String> history = new ArrayList<>();
        for (AddressHistory h : DictionaryManager.getInstance().queryHistoryByType("departure", String.valueOf(user.getMid()))) {
            history.add(h.getLabel());
        }
        // Places picked by any route go into the user's "departure" history; 无锡 is there only from
        // the 全江苏 pick, which was cleared later.
        assertTrue(history.containsAll(Arrays.asList("南京", "苏州", "无锡", "上海", "张家港")));

        activity.findViewById(R.id.text_submit).performClick();
        assertEquals(10000, shadowOf(activity).getResultCode());
        // Submit joins the picks with commas in the order chosen, and finishes with result code
        // 10000.
        assertEquals("南京,上海,张家港", shadowOf(activity).getResultIntent().getStringExtra("address"));
        assertTrue(activity.isFinishing());

        // As MhssActivity opens it: one place at a time.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class).putExtra("single_select", true);
        SelectCityActivity single = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        cities = single.findViewById(R.id.recyclerview_city);
        chips = single.findViewById(R.id.recyclerview_selected);
        tap(cities, "上海");
        tap(cities, "重庆");
        tap(cities, "浙江");
        single.findViewById(R.id.text_all).performClick();
        single.findViewById(R.id.text_submit).performClick();
        // In single mode the later tap 重庆 replaces 上海, and opening 浙江 and tapping 全浙江 leaves the
        // pick at 重庆.
        assertEquals("重庆", shadowOf(single).getResultIntent().getStringExtra("address"));
    }

    private static void tap(RecyclerView list, String name) {
        // Settling before the search lets the list lay out after the last change, so the label is
        // found.
        settle();
        for (View v : all(list, R.id.text_address)) {
            if (name.equals(((TextView) v).getText().toString())) {
                list.findContainingItemView(v).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no place " + name);
    }

    private static List<String> chips(RecyclerView chips) {
        settle();
        return texts(chips, R.id.text_address);
    }

    private static void settle() {
        // Moves the main looper clock by 100 ms, so pending posts and animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
