/*
 * Exercises the contract helper across three screens: the list in ContractActivity, the native
 * form in ContractNewActivity and the HTML template in ContractWebActivity. The template talks to
 * the app through a JavaScript interface named contract. Tests seed data with the local post
 * helper, open the list and start a form for a result. They then pause and resume the list so that
 * it reloads. Each test logs in a fresh phone number, so it starts with no contracts.
 */
package com.app.chuanhuo.contract;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ServerTestBase;
import com.app.chuanhuo.login.LoginActivity;
import com.app.chuanhuo.news.NewsTest;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContractTest extends ServerTestBase {

    /**
     * Setup shows a dialog while the list loads, and the helper waits for it to close so the rows
     * are in place. It therefore relies on setup having shown a dialog at all.
     */
    private static ActivityController<ContractActivity> openList(Intent intent) {
        ActivityController<ContractActivity> c = Robolectric.buildActivity(ContractActivity.class, intent).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return c;
    }

    private static RecyclerView rows(ContractActivity list) {
        return list.findViewById(R.id.recyclerview);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Pausing and resuming makes the list load again, which is how the tests see what a form
     * saved. The helper then waits until the adapter holds exactly count rows and row 0 has been
     * laid out, because the view holder is null before layout.
     */
    private static View firstRow(ActivityController<ContractActivity> c, int count) {
        c.pause().resume();
        RecyclerView rv = rows(c.get());
        waitFor(() -> ((ContractAdapter) rv.getAdapter()).getData().size() == count && rv.findViewHolderForAdapterPosition(0) != null);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    /** What the template page does on 保存: hands its fields to the activity's "contract" interface. */
    private static void saveFromPage(ContractWebActivity web, String json) throws Exception {
        // Robolectric keeps the objects added with addJavascriptInterface, so the page's save call
        // can be made directly on the registered object.
        Object page = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("contract");
        Method save = page.getClass().getMethod("save", String.class);
        // Access is forced before the reflective call, since the interface class may not be
        // public.
        save.setAccessible(true);
        save.invoke(page, json);
    }

    /**
     * Posts through the app's own http layer, and the seeded contracts then appear in the
     * logged-in user's list. Arguments come as key, value pairs, and an odd count throws when the
     * missing value is read. Any server error fails with its message. The call blocks until the
     * success callback has set the flag.
     */
    private static void post(String path, String... keysAndValues) {
        // A one-element array lets the callback set a flag that the waiting lambda can read,
        // because locals captured by lambdas must be effectively final.
        boolean[] done = new boolean[1];
        PostRequest request = EasyHttp.post(path);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            request.params(keysAndValues[i], keysAndValues[i + 1]);
        }
        request.execute(new SimpleCallBack<String>() {
            @Override public void onError(ApiException e) { throw new AssertionError(e.getMessage()); }
            @Override public void onSuccess(String s) { done[0] = true; }
        });
        waitFor(() -> done[0]);
    }

    @Test
    public void newContractByFormIsListedWithItsFields() {
        loginAs(newPhone());
        // Publishing goods first gives the form a post of this user's to offer. That post's route,
        // cargo and tonnage are what the new row is checked for.
        post("goods/publish", "dangqian", "南京", "mudidi", "武汉", "title", "煤炭", "dunwei", "500吨",
                "time", String.valueOf(System.currentTimeMillis() / 1000));
        ActivityController<ContractActivity> c = openList(NewsTest.tapHomeTile("合同助手"));
        ContractActivity list = c.get();
        // With no contracts, the list shows its empty-state text in place of rows.
        assertEquals("暂无合同，去新建一个吧！", text(rows(list), R.id.text_content));
        list.findViewById(R.id.tv_ksxjht).performClick();
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(9, next.requestCode);
        ContractNewActivity form = Robolectric.buildActivity(ContractNewActivity.class, next.intent).setup().get();
        form.findViewById(R.id.tv_submit).performClick();
        // The form checks the shipper's name first and then the phone, with one toast per submit.
        assertEquals("请填写托运方姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.ed_tyfxm)).setText("张三");
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写托运方电话", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.ed_tyfdh)).setText("13812345678");
        // The user's own goods are offered; one fills in the route, cargo and quantity.
        RecyclerView mine = form.findViewById(R.id.recyclerView);
        waitFor(() -> mine.findViewHolderForAdapterPosition(0) != null);
        mine.findViewHolderForAdapterPosition(0).itemView.performClick();
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals(10000, shadowOf(form).getResultCode());

        View row = firstRow(c, 1);
        assertEquals("张三", text(row, R.id.tv_name));
        assertEquals("13812345678", text(row, R.id.tv_mobile));
        assertEquals("南京", text(row, R.id.tv_start));
        assertEquals("武汉", text(row, R.id.tv_end));
        assertEquals("煤炭", text(row, R.id.tv_hwmc));
        assertEquals("500吨", text(row, R.id.tv_tyl));
        // The row's date is the day the contract was created, in the same yyyy-MM-dd format the
        // test applies to today.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row, R.id.tv_time));
    }

    @Test
    public void templateSavesANewContractAndEditsItWhenOpenedFromTheList() throws Exception {
        loginAs(newPhone());
        ActivityController<ContractActivity> c = openList(null);
        c.get().findViewById(R.id.tv_sdxjht).performClick();
        ShadowActivity.IntentForResult next = shadowOf(c.get()).getNextStartedActivityForResult();
        assertEquals(9, next.requestCode);
        ContractWebActivity web = Robolectric.buildActivity(ContractWebActivity.class, next.intent).setup().get();
        // The template screen's title is read through the decor view.
        assertEquals("合同模板", text(web.getWindow().getDecorView(), R.id.text_bar_title));
        WebView view = web.findViewById(R.id.webView);
        assertEquals("file:///android_asset/contract.html", shadowOf(view).getLastLoadedUrl());
        // Reads the bundled asset to check that the template holds both halves of the bridge. One
        // is the save call into the contract interface; the other is the setContract function the
        // app fills the page with.
        String page = new Scanner(web.getAssets().open("contract.html"), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("window.contract.save(getContract())") && page.contains("function setContract("));
        // A blank shipper name is refused with the same toast as the native form, and the screen
        // stays open.
        saveFromPage(web, "{\"tyfxm\":\"\",\"tyfdh\":\"13800000001\"}");
        assertEquals("请填写托运方姓名", ShadowToast.getTextOfLatestToast());
        saveFromPage(web, "{\"tyfxm\":\"李四\",\"tyfdh\":\"13800000001\",\"start\":\"芜湖\",\"end\":\"上海\",\"cargo\":\"黄沙\",\"quantity\":\"800\"}");
        waitFor(web::isFinishing);
        assertEquals(10000, shadowOf(web).getResultCode());

        // A row opens its contract in the template, filled in; saving there updates it.
        firstRow(c, 1).performClick();
        next = shadowOf(c.get()).getNextStartedActivityForResult();
        web = Robolectric.buildActivity(ContractWebActivity.class, next.intent).setup().get();
        view = web.findViewById(R.id.webView);
        // The finished-page callback is fired by hand. On it, the screen evaluates setContract
        // with the saved contract, which still holds the name saved above.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().startsWith("setContract("));
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("李四"));
        saveFromPage(web, "{\"tyfxm\":\"李四\",\"tyfdh\":\"13800000002\",\"start\":\"芜湖\",\"end\":\"南通\",\"cargo\":\"黄沙\",\"quantity\":\"900\"}");
        waitFor(web::isFinishing);
        // The list still has one row, so saving an opened contract updated it instead of adding
        // another.
        View row = firstRow(c, 1);
        assertEquals("13800000002", text(row, R.id.tv_mobile));
        assertEquals("南通", text(row, R.id.tv_end));
    }

    @Test
    public void rowDialsAndDeletesAfterConfirming() {
        loginAs(newPhone());
        post("contract/insert", "content", "{\"tyfxm\":\"王五\",\"tyfdh\":\"13700000003\",\"start\":\"宜昌\",\"end\":\"重庆\",\"cargo\":\"钢材\",\"quantity\":\"300\"}");
        ActivityController<ContractActivity> c = openList(null);
        View row = firstRow(c, 1);
        // Tapping the phone opens the dialer with that number rather than calling it.
        row.findViewById(R.id.tv_mobile).performClick();
        Intent dial = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000003", dial.getDataString());
        row.findViewById(R.id.tv_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除合同模板？", shadowOf(confirm).getMessage().toString());
        // Deletion waits for confirmation, and the positive button is what removes the row.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((ContractAdapter) rows(c.get()).getAdapter()).getData().isEmpty());
        // The server no longer holds it.
        ContractActivity again = openList(null).get();
        assertEquals("暂无合同，去新建一个吧！", text(rows(again), R.id.text_content));
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        loginAs(newPhone());
        // Eleven contracts fill a first page of ten and leave one for the next page.
        for (int i = 0; i < 11; i++) {
            post("contract/insert", "content", "{\"tyfxm\":\"王" + i + "\",\"tyfdh\":\"13700000003\"}");
        }
        ContractAdapter adapter = (ContractAdapter) rows(openList(null).get()).getAdapter();
        waitFor(() -> adapter.getData().size() == 10);
        // failedPageComesOnRetry is given 11, the full count expected once the retried page has
        // arrived.
        failedPageComesOnRetry(adapter, 11);
    }

    @Test
    public void contractsAskForLoginWhenTheSessionHasEnded() {
        loginAs(newPhone());
        // Ending the session on the server makes the list's request fail, and the screen answers
        // by opening the login screen.
        post("loginout");
        ContractActivity list = openList(null).get();
        Intent login = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
