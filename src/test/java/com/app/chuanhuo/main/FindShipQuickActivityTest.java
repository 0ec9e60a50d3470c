/*
 * Tests the seek-ship request form opened from a home tile. On submit, each required field is
 * checked in a fixed order and reported by a toast, and a complete request is then looked up in
 * the stub server's stored posts. When logged out, a complete request starts `LoginActivity`
 * instead. `open` builds the tile's Intent with its title extra, `submit` asserts the toast a
 * refused submit shows, and `posts` reads the server's store through reflection.
 */
package com.app.chuanhuo.main;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ServerTestBase;
import com.app.chuanhuo.login.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Map;

import stubserver.StubServer;

import static com.app.chuanhuo.main.MainActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 协助找船, opened from its home tile with the tile's title. */
public class FindShipQuickActivityTest extends ServerTestBase {

    @Test
    public void sendsASeekShipRequestThatTheServerKeeps() throws Exception {
        String phone = newPhone();
        loginAs(phone);
        FindShipQuickActivity activity = open();
        assertEquals("协助找船", text(activity, R.id.text_bar_title));
        // Submitting with nothing filled names the start port first. Later `submit` calls step
        // through tonnage, date and phone as each earlier field gets filled.
        submit(activity, "请选择起始港");
        pickPlace(activity, activity.getWindow().getDecorView(), R.id.tv_start, 3, "南京");
        pickPlace(activity, activity.getWindow().getDecorView(), R.id.tv_end, 4, "武汉");
        submit(activity, "请填写货物吨位");
        ((EditText) activity.findViewById(R.id.ed_tonnage)).setText("800");
        submit(activity, "请选择装货日期");
        activity.findViewById(R.id.tv_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `updateDate` takes a zero-based month, so 0 is the month shown as 01 in the expected
        // text.
        date.updateDate(2027, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("2027-01-15", text(activity, R.id.tv_date));
        submit(activity, "请填写联系电话");
        ((EditText) activity.findViewById(R.id.ed_linkman)).setText("王五");
        ((EditText) activity.findViewById(R.id.ed_phone)).setText(phone);
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("提交成功，我们会尽快为您找船", ShadowToast.getTextOfLatestToast());

        // The request as the server keeps it (no screen of the app lists these).
        JsonObject kept = null;
        // Keeps the last post of kind `seekShip` with this phone. If none matches, `kept` stays
        // null and the asserts below fail with a NullPointerException.
        for (JsonObject post : posts().values()) {
            if ("seekShip".equals(post.get("kind").getAsString()) && phone.equals(post.get("tel").getAsString())) {
                kept = post;
            }
        }
        assertEquals("南京", kept.get("dangqian").getAsString());
        assertEquals("武汉", kept.get("mudidi").getAsString());
        assertEquals("800", kept.get("dunwei").getAsString());
        assertEquals("王五", kept.get("linkman").getAsString());
        // The stored time is epoch seconds of the picked day at midnight in the default time zone,
        // the zone `SimpleDateFormat` parses with.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2027-01-15").getTime() / 1000, kept.get("time").getAsLong());
    }

    @Test
    public void aLoggedOutUserIsSentToLogin() {
        FindShipQuickActivity activity = open();
        pickPlace(activity, activity.getWindow().getDecorView(), R.id.tv_start, 3, "南京");
        // Choosing 不限 for the destination leaves the field empty, so submit still asks for a
        // destination port.
        pickPlace(activity, activity.getWindow().getDecorView(), R.id.tv_end, 4, "不限");
        assertEquals("", text(activity, R.id.tv_end));
        submit(activity, "请选择目的港");
        pickPlace(activity, activity.getWindow().getDecorView(), R.id.tv_end, 4, "武汉");
        ((EditText) activity.findViewById(R.id.ed_tonnage)).setText("800");
        activity.findViewById(R.id.tv_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        ((EditText) activity.findViewById(R.id.ed_phone)).setText("13800000000");
        activity.findViewById(R.id.tv_submit).performClick();
        // `getNextStartedActivity` removes each intent it returns, so every poll looks at a newer
        // one until `LoginActivity` shows up.
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The refused submit must leave the button usable again.
        assertTrue(activity.findViewById(R.id.tv_submit).isClickable());
    }

    private static FindShipQuickActivity open() {
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), FindShipQuickActivity.class).putExtra("title", "协助找船");
        return Robolectric.buildActivity(FindShipQuickActivity.class, tile).setup().get();
    }

    private static void submit(FindShipQuickActivity activity, String toast) {
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JsonObject> posts() throws Exception {
        // `listings` is a private field of `StubServer`, and `posts` is a private field of
        // whatever object `listings` holds. Both are opened with `setAccessible`, and the map is
        // cast unchecked.
        Field listings = StubServer.class.getDeclaredField("listings");
        listings.setAccessible(true);
        Object store = listings.get(server);
        Field posts = store.getClass().getDeclaredField("posts");
        posts.setAccessible(true);
        return (Map<String, JsonObject>) posts.get(store);
    }
}
