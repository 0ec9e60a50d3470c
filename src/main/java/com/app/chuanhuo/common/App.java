/*
 * Sets up the process-wide singleton at startup. onCreate stores the instance, then configures the
 * HTTP client with a base URL and a cookie store and initialises the database manager. Third-party
 * SDK setup runs only once the stored agreement flag is true. The instance also holds the
 * logged-in user, token and login flag in memory only, so they are lost whenever the process ends,
 * as restartApp forces.
 */
package com.app.chuanhuo.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.amap.api.location.AMapLocationClient;
import com.app.chuanhuo.greenDao.DaoManager;
import com.app.chuanhuo.login.model.User;
import com.app.chuanhuo.main.MainActivity;
import com.library.http.EasyHttp;
import com.library.http.cookie.CookieManger;
import com.library.utils.PreferencesUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class App extends MultiDexApplication {
    /**
     * Null until onCreate runs, so getInstance returns null if called before the application is
     * created.
     */
    private static App instance;
    private User user;
    private String token;
    private boolean isLogin;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        init();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so secondary dex files are installed before init loads any
        // classes.
        MultiDex.install(this);
    }

    public static App getInstance() {
        return instance;
    }

    private void init() {
        // EasyHttp.init comes first; the base URL and cookie store are then set on the instance it
        // creates.
        EasyHttp.init(this);
        EasyHttp.getInstance().setBaseUrl(Constants.URL_BASE)
                .setCookieStore(new CookieManger(this))
                .debug("easyhttp", false);

        DaoManager.getInstance().init(this);
        DaoManager.getInstance().setDebug(false);
        initSDK();
    }

    public void initSDK() {
        // Defaults to false when the preference is missing, so a fresh install returns here and
        // skips every SDK below until true is saved and this method is called again.
        boolean agreement = PreferencesUtils.getBoolean(this, Constants.KEY_AGREEMENT, false);
        if (!agreement) {
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(Constants.APP_ID);

        // Without a handler, RxJava passes undeliverable errors to the thread's uncaught-exception
        // handler, which ends the process.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // 忽略未被订阅者处理的 Rx 异常
            }
        });

        //X5內核初始化接口
        initTbs();

        /**
         * 如果您在《定位服务协议中》勾选了同意隐私政策，则可以调用以下方法启动定位服务
         */
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
    }

    private void restartApp() {
        // Schedules MainActivity to start about 100 ms from now through AlarmManager, which
        // outlives this process, then kills the current process so the activity comes up in a
        // fresh one; RTC alarms do not wake a sleeping device.
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
        //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void initTbs() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean success) {
                // Logs whether the X5 view initialised; onCoreInitFinished does nothing.
                Log.e("chzj", "加载X5内核是否成功:" + success);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(this, cb);
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public User getLoginUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
