/*
 * Base for Robolectric tests that talk to StubServer over HTTP. The server starts once and stays
 * in a static field, and the app is pointed at it through the chuanhuo.url system property.
 * loginAs registers and logs in through the app's own EasyHttp layer, and waitFor turns each
 * asynchronous answer into a blocking wait by pumping the main looper. failing sends requests to a
 * path the server does not serve until a condition holds, then restores the base URL;
 * failedPageComesOnRetry uses it to check a retry after a failed load-more.
 */
package com.app.chuanhuo;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import com.app.chuanhuo.common.App;
import com.app.chuanhuo.login.model.LoginRequest;
import com.app.chuanhuo.login.model.RegisterRequest;
import com.app.chuanhuo.login.model.SmsRequest;
import com.app.chuanhuo.login.model.User;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.utils.PreferencesUtils;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once per run and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        // server is static and never reset, so later test classes in the same JVM reuse it. The
        // actual port is read back from server.port().
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("chuanhuo.url", "http://127.0.0.1:" + server.port());
        }
    }

    private static int phones;

    /** A new phone number for each account a test makes. */
    protected static String newPhone() {
        // A microsecond clock plus a counter, taken modulo 10^8 and zero-padded after "139", gives
        // 11 digits. For example, 123456789012 µs with phones becoming 1 gives 123456789013 %
        // 100000000 = 56789013, so "13956789013". The counter separates two calls in the same
        // microsecond.
        return String.format("139%08d", (System.nanoTime() / 1000 + ++phones) % 100000000L);
    }

    /** Registers and logs in a new user through the app's own http layer, as the login screens do. */
    protected static User loginAs(String phone) {
        final Object[] result = new Object[1];
        SmsRequest sms = new SmsRequest();
        sms.setPhone(phone);
        call("sendRegisterSMS", sms, String.class, result);
        RegisterRequest register = new RegisterRequest();
        register.setPhone(phone);
        // The code is read back from the server for this phone, so no real SMS is needed.
        register.setCode(server.lastSmsCode(phone));
        register.setPwd("123456");
        call("register", register, User.class, result);
        LoginRequest login = new LoginRequest();
        login.setUserid(phone);
        login.setPwd("123456");
        User user = (User) call("login", login, User.class, result);
        // Storing the phone under "user" and setting the login flag and user on App makes screens
        // built afterwards treat this account as signed in.
        PreferencesUtils.putString(App.getInstance(), "user", phone);
        App.getInstance().setLogin(true);
        App.getInstance().setUser(user);
        return user;
    }

    /**
     * result is a shared slot that is cleared first. Only User answers are parsed as User; every
     * other type is read as String.
     */
    private static Object call(String path, Object request, Class<?> type, final Object[] result) {
        result[0] = null;
        final boolean[] done = new boolean[1];
        CallBack<Object> callBack = new CallBack<Object>() {
            @Override public void onStart() { }
            @Override public void onCompleted() { }
            @Override public void onError(ApiException e) { result[0] = e; done[0] = true; }
            @Override public void onSuccess(Object o) { result[0] = o; done[0] = true; }
        };
        if (type == User.class) {
            // The anonymous SimpleCallBack subclasses keep User or String as their type argument
            // at run time, which the untyped CallBack above could not.
            EasyHttp.post(path).params(request).execute(new SimpleCallBack<User>() {
                @Override public void onError(ApiException e) { callBack.onError(e); }
                @Override public void onSuccess(User u) { callBack.onSuccess(u); }
            });
        } else {
            EasyHttp.post(path).params(request).execute(new SimpleCallBack<String>() {
                @Override public void onError(ApiException e) { callBack.onError(e); }
                @Override public void onSuccess(String s) { callBack.onSuccess(s); }
            });
        }
        // Blocks while pumping the main looper until either callback fires. An error answer
        // becomes an AssertionError that names the path.
        waitFor(() -> done[0]);
        if (result[0] instanceof ApiException) {
            throw new AssertionError(path + ": " + ((ApiException) result[0]).getMessage());
        }
        return result[0];
    }

    /** Runs the step with every request sent to a path the server does not serve, until the condition holds. */
    protected static void failing(Runnable step, Callable<Boolean> until) {
        String base = EasyHttp.getInstance().getBaseUrl();
        // Appending "gone/" sends every request under base to a path the server does not serve, so
        // calls made inside step fail.
        EasyHttp.getInstance().setBaseUrl(base + "gone/");
        try {
            step.run();
            waitFor(until);
        } finally {
            // The finally restores the base URL even when step or the wait throws, so later
            // requests reach the server again.
            EasyHttp.getInstance().setBaseUrl(base);
        }
    }

    /** Load-more fails once, so the footer offers a retry; the retry brings the page, and rows in all. */
    protected static void failedPageComesOnRetry(BaseQuickAdapter<?, ?> adapter, int rows) {
        // The first load-more goes to the missing path and is waited on until the footer shows
        // Fail. The second, with the URL restored, must bring the adapter to exactly rows items.
        failing(() -> adapter.getLoadMoreModule().loadMoreToLoading(),
                () -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> adapter.getData().size() == rows);
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        // The limit is 15 seconds in all. Each pass idles the main looper so posted callbacks run,
        // checks the condition, then sleeps 20 ms to let network threads progress.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // A condition that throws, or an interrupted sleep, fails the test at once rather than
            // waiting out the limit.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }
}
