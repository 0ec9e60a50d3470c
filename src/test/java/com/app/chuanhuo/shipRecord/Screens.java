/*
 * Static steps that drive the app's screens under Robolectric and reach the server through the
 * app's own http layer, for tests to build on. Each UI step that can post work drains the main
 * looper before it returns, so the caller reads the screen after the screen has handled the tap.
 * Screens that another screen would start, such as the city and ship pickers, have their answers
 * fed back by hand with receiveResult. Some steps share process-wide state: the Utils singleton's
 * click guard, EasyHttp's cookie jar, the latest dialog and the latest toast. Direct posts (post,
 * shipRecord, loseSession) run as whoever is logged in when they are called.
 */
package com.app.chuanhuo.shipRecord;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ServerTestBase;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.dictionary.DictionaryManager;
import com.app.chuanhuo.login.model.LoginRequest;
import com.app.chuanhuo.main.SelectCityActivity;
import com.app.chuanhuo.shipRecord.model.ShipRecordListModel;
import com.app.chuanhuo.shipRecord.model.ShipRecordRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the tests of trades, parts, lines and ship records (not a test itself). */
public abstract class Screens extends ServerTestBase {

    /**
     * setup() takes the activity through create, start, resume and visible, and the idle then runs
     * work posted during that, so the screen is in its first drawn state when returned.
     */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The cast fails with ClassCastException when the id is not a TextView, and a missing id gives
     * a NullPointerException.
     */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        // Searches the whole window, dialogs excepted, rather than one fragment's view.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The root view of tab i of a ViewPager screen, shown first. */
    protected static View tab(Activity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Selecting the page and idling lets the pager attach and create the fragment's view
        // before it is read.
        pager.setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        // The view comes from the fragment that getItem returns, so this only works where the
        // adapter hands back the instance it already added and not a fresh one, which would have
        // no view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The left margin the screen gave its first tab. */
    protected static int tabMargin(Activity activity) {
        // The tab layout's first child is the strip of tab views, and its first child is tab 0;
        // the cast to MarginLayoutParams fails if that tab has plain layout params.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tablayout)).getChildAt(0);
        return ((ViewGroup.MarginLayoutParams) strip.getChildAt(0).getLayoutParams()).leftMargin;
    }

    protected static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerView);
    }

    protected static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    protected static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    protected static List<?> data(RecyclerView list) {
        return adapter(list).getData();
    }

    protected static View row(RecyclerView list, int position) {
        // Idling first applies pending adapter updates before layout.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // A 1080 by 20000 px layout makes the layout manager place far more rows than a phone
        // screen would, for example about 100 rows of 200 px, so that findViewByPosition finds
        // them; a position it did not lay out still gives null.
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A tap on 提交, past the screen's guard against repeated taps. */
    protected static void submit(Activity activity) {
        try {
            // Zeroing Utils.lastClickTime makes the next tap look far from the last one, so a
            // second submit in the same test is not dropped as a repeat.
            Field last = Utils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(Utils.getInstance(), 0);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError so that callers need not declare
            // checked exceptions.
            throw new AssertionError(e);
        }
        activity.findViewById(R.id.tv_submit).performClick();
    }

    /** A pull on the list, as SwipeRefreshLayout reports it. */
    protected static void pull(View root) {
        SwipeRefreshLayout layout = root.findViewById(R.id.refreshLayout);
        // setRefreshing(true) only shows the spinner and does not call the listener, so the
        // private mListener is fetched and called to match what a real pull does; with no listener
        // set the cast value is null and onRefresh throws.
        layout.setRefreshing(true);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static boolean refreshing(View root) {
        return ((SwipeRefreshLayout) root.findViewById(R.id.refreshLayout)).isRefreshing();
    }

    /** The dictionaries the launcher downloads at start. */
    protected static void loadDictionaries() {
        DictionaryManager.getInstance().update();
        // Only the ship types are waited for, so other dictionaries may still be arriving when
        // this returns.
        waitFor(() -> !DictionaryManager.getInstance().getShipType().isEmpty());
    }

    protected static AlertDialog dialog() {
        // The cast fails if the latest dialog is a platform dialog, and the result is null if no
        // dialog was shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the view and answers CustomDateDialog with that year and month. */
    protected static void pickMonth(Activity activity, int id, int year, int month) {
        activity.findViewById(id).performClick();
        AlertDialog dialog = dialog();
        ((NumberPicker) dialog.findViewById(R.id.np_year)).setValue(year);
        ((NumberPicker) dialog.findViewById(R.id.np_month)).setValue(month);
        // The positive button reports the pickers' values to the screen, and the idle runs what
        // the screen posts in reply.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and answers the date dialog (month 0-based, as DatePicker has it). */
    protected static void pickDate(Activity activity, int id, int year, int month, int day) {
        activity.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // For example (2020, 0, 15) means 15 January, since DatePicker months run 0 to 11.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void pickCity(Activity activity, int id, String city) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so a second call would not see it again.
        Intent toCity = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), toCity.getComponent().getClassName());
        // receiveResult matches the started intent to its request, and answers with code 10000 and
        // the city under "address".
        shadowOf(activity).receiveResult(toCity, 10000, new Intent().putExtra("address", city));
    }

    /** Taps the view, picks the first of the user's ships in 选择船舶 and hands it back. */
    protected static ShipRecordListModel pickShip(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowActivity.IntentForResult toSelect = shadowOf(activity).getNextStartedActivityForResult();
        // The picker must be started for a result with request code 8.
        assertEquals(8, toSelect.requestCode);
        // The real ShipSelectActivity is opened with the same intent so it loads the user's ships
        // from the server; the user needs at least one ship record first.
        ShipSelectActivity select = open(ShipSelectActivity.class, toSelect.intent);
        waitFor(() -> data(list(select)).size() > 0);
        // Tapping row 0 makes the picker set its result, which is then handed back with the
        // picker's own result code.
        row(list(select), 0).performClick();
        Intent result = shadowOf(select).getResultIntent();
        shadowOf(activity).receiveResult(toSelect.intent, shadowOf(select).getResultCode(), result);
        return (ShipRecordListModel) result.getSerializableExtra("ship");
    }

    /** Adds a photo from the album through the screen's add tile. */
    protected static void addPhoto(Activity activity) throws Exception {
        // The add tile is the list's last item; tapping its photo view opens a dialog of choices.
        row(list(activity), addTile(activity)).findViewById(R.id.img_photo).performClick();
        // Item 1 of that dialog is taken as the album choice, and the assertion below checks that
        // it asked for GET_CONTENT.
        dialog().getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult toAlbum = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, toAlbum.intent.getAction());
        // The album answers with a file Uri of a fresh PNG, as a gallery would.
        shadowOf(activity).receiveResult(toAlbum.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image())));
    }

    private static int addTile(Activity activity) {
        // For example two photos plus the tile give a count of 3, so the tile sits at position 2.
        return list(activity).getAdapter().getItemCount() - 1;
    }

    /** A 1x1 PNG file. */
    protected static File image() throws Exception {
        // Each call writes a new temp file.
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
        return file;
    }

    /** Posts as the logged-in user through the app's http layer, with a photo when asked. */
    protected static void post(String path, Object request, boolean photo) throws Exception {
        // A one-element array lets the anonymous callback hand its result back; it stays null
        // until onSuccess or onError runs, which is what the wait below watches.
        final Object[] result = new Object[1];
        PostRequest post = EasyHttp.post(path).params(request);
        if (photo) {
            // The photo goes as a file part named "files".
            post.addFileParams("files", Collections.singletonList(image()), null);
        }
        post.execute(new SimpleCallBack<String>() {
            @Override public void onError(ApiException e) { result[0] = e; }
            @Override public void onSuccess(String s) { result[0] = s; }
        });
        waitFor(() -> result[0] != null);
        // A server error becomes an assertion failure naming the path, so a failed set-up step
        // stops the test at its cause.
        if (result[0] instanceof ApiException) {
            throw new AssertionError(path + ": " + ((ApiException) result[0]).getMessage());
        }
    }

    /** Runs the step with the session cookie gone, waits for its 请先登录, then logs in again. */
    protected static void loseSession(String phone, Runnable step) throws Exception {
        // Clearing every cookie drops the session, so the server sees the next request as logged
        // out.
        EasyHttp.getCookieJar().removeAll();
        // The reset makes the wait below see only a toast raised by this step.
        ShadowToast.reset();
        step.run();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        LoginRequest login = new LoginRequest();
        login.setUserid(phone);
        login.setPwd("123456");
        // Logging in through post puts the session back, so later requests in the test go as that
        // user again; the password is fixed at 123456.
        post("login", login, false);
    }

    /** A ship record of the logged-in user: 散货船 from 南京, 60 x 11 x 4.5 m, 1200 t, 前置, 手动棚架. */
    protected static void shipRecord(String name) throws Exception {
        ShipRecordRequest request = new ShipRecordRequest();
        request.setChuanming(name);
        // Type "1", position "2" and seal "3" are the codes that the edit test expects to show as
        // spinner item 1, 前置 and 手动棚架.
        request.setShipType("1");
        request.setNativeplace("南京");
        request.setChuanchang("60");
        request.setChuankuan("11");
        request.setChuanshen("4.5");
        request.setDunwei("1200");
        request.setGonglv("300");
        request.setGonglvUnit("KW");
        request.setPosition("2");
        request.setSeal("3");
        post("shipRecord/publish", request, false);
    }
}
