// Stands in for the app author's unpublished library module (com.library): the HTTP entry point.
package com.library.http;

import android.app.Application;

import com.library.http.cookie.CookieManger;
import com.library.http.request.PostRequest;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

/**
 * Holds the base URL, the cookie jar and one OkHttpClient; post(path) starts a request to
 * baseUrl + path.
 */
public final class EasyHttp {
    private static EasyHttp instance;
    private static Application context;

    private String baseUrl = "";
    private CookieManger cookieJar;
    private OkHttpClient client;
    private String tag = "EasyHttp";
    private boolean printException;

    private EasyHttp() {
    }

    public static void init(Application app) {
        context = app;
    }

    public static synchronized EasyHttp getInstance() {
        if (instance == null) {
            instance = new EasyHttp();
        }
        return instance;
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public synchronized EasyHttp setCookieStore(CookieManger cookieJar) {
        this.cookieJar = cookieJar;
        client = null;
        return this;
    }

    public EasyHttp debug(String tag, boolean printException) {
        this.tag = tag;
        this.printException = printException;
        return this;
    }

    public static PostRequest post(String relativeUrl) {
        return new PostRequest(relativeUrl);
    }

    public static CookieManger getCookieJar() {
        return getInstance().cookieJar;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getTag() {
        return tag;
    }

    public boolean isPrintException() {
        return printException;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .cookieJar(cookieJar != null ? cookieJar : CookieJar.NO_COOKIES)
                    .build();
        }
        return client;
    }
}
