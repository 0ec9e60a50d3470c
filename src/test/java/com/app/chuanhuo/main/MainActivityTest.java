package com.app.chuanhuo.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ServerTestBase;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.ui.WebActivity;
import com.app.chuanhuo.goods.GoodsEditActivity;
import com.app.chuanhuo.goods.model.GoodsPublishRequest;
import com.app.chuanhuo.ship.Model.ShipPublishRequest;
import com.app.chuanhuo.ship.ShipActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        App.getInstance().setLogin(false);
        App.getInstance().setUser(null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> bannerPager(list) != null && bannerPager(list).getAdapter().getCount() > 0 && all(list, R.id.tv_edit).size() == 2);
        assertTrue(App.getInstance().isLogin());
        assertEquals(phone, App.getInstance().getUser_2().getShouji());

        // Each banner page opens its link with its title.
        ViewPager pager = bannerPager(list);
        List<String> banners = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            waitFor(() -> true);
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                    pager.getChildAt(c).performClick();
                }
            }
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("url").startsWith("http"));
            banners.add(web.getStringExtra("title") + " (" + web.getStringExtra("url") + ")");
        }
        assertEquals(3, banners.size());

        List<String> tiles = texts(list, R.id.text_menu);
        assertEquals(12, tiles.size());
        List<String> posts = new ArrayList<>();
        for (View row : all(list, R.id.tv_edit)) {
            View card = list.findContainingItemView(row);
            posts.add(text(card, R.id.tv_name) + "  " + text(card, R.id.tv_start) + " → " + text(card, R.id.tv_end)
                    + "  " + text(card, R.id.tv_date) + "  " + text(card, R.id.tv_weight));
        }
        assertTrue(posts.get(0).startsWith("皖航运168") || posts.get(1).startsWith("皖航运168"));

        System.out.println("==== Home screen of " + phone + " ====");
        System.out.println("Banners:   " + String.join(" | ", banners));
        System.out.println("Menu:      " + String.join(" | ", tiles));
        System.out.println("My posts:  " + String.join("\n           ", posts));
    }

    // ---------------------------------------------------------------- helpers

    static GoodsPublishRequest goods(String from, String to, String title, String dunwei) {
        GoodsPublishRequest r = new GoodsPublishRequest();
        r.setDangqian(from);
        r.setMudidi(to);
        r.setTitle(title);
        r.setDunwei(dunwei);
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
        return banner instanceof Banner ? (ViewPager) ((Banner) banner).getChildAt(0) : null;
    }

    /** Every view with that id under root, in screen order. */
    static List<View> all(View root, int id) {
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
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
