// Stands in for the app author's unpublished library module (com.library): a POST request built up in place.
package com.library.http.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.http.EasyHttp;
import com.library.http.body.UIProgressResponseCallBack;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Every method changes this request and returns it. Without file or stream parts the body is a
 * form; with any, it is multipart/form-data. Keys may repeat and keep their order.
 * The reply is {"code","msg","data"}: code 0 gives data converted to the callback's T, any other
 * code gives ApiException(code, msg).
 */
public class PostRequest {
    private static final Gson GSON = new Gson();
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final String url;
    private final List<Param> params = new ArrayList<>();

    public PostRequest(String url) {
        this.url = url;
    }

    /**
     * Sends the bean's non-null, non-static, non-transient fields by field name, its own class
     * first, so a field hides a superclass field of the same name.
     */
    public PostRequest params(Object bean) {
        if (bean == null) {
            return this;
        }
        Set<String> seen = new HashSet<>();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || !seen.add(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    if (value != null) {
                        params.add(new Param(field.getName(), String.valueOf(value)));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return this;
    }

    public PostRequest params(String key, String value) {
        params.add(new Param(key, value));
        return this;
    }

    public PostRequest params(String key, File file, UIProgressResponseCallBack callBack) {
        params.add(new Param(key, file.getName(), file, null, callBack));
        return this;
    }

    public PostRequest params(String key, InputStream stream, String fileName, UIProgressResponseCallBack callBack) {
        params.add(new Param(key, fileName, null, stream, callBack));
        return this;
    }

    public PostRequest addFileParams(String key, List<File> files, UIProgressResponseCallBack callBack) {
        for (File file : files) {
            params(key, file, callBack);
        }
        return this;
    }

    /**
     * Calls onStart at once, then posts on an io thread. Disposing the result cancels the call,
     * and no callback or progress report runs after that.
     */
    public <T> Disposable execute(final CallBack<T> callBack) {
        final Type type = dataType(callBack.getClass());
        final EasyHttp http = EasyHttp.getInstance();
        final DisposableObserver<Object[]> observer = new DisposableObserver<Object[]>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onNext(Object[] result) {
                callBack.onSuccess((T) result[0]);
                callBack.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                if (http.isPrintException()) {
                    Log.e(http.getTag(), url, e);
                }
                callBack.onError(toApiException(e));
            }

            @Override
            public void onComplete() {
            }
        };
        callBack.onStart();
        Observable.create(new ObservableOnSubscribe<Object[]>() {
            @Override
            public void subscribe(ObservableEmitter<Object[]> emitter) {
                try {
                    Request request = new Request.Builder()
                            .url(http.getBaseUrl() + url)
                            .post(buildBody(observer))
                            .build();
                    final Call call = http.getOkHttpClient().newCall(request);
                    emitter.setCancellable(new Cancellable() {
                        @Override
                        public void cancel() {
                            call.cancel();
                        }
                    });
                    Object data;
                    try (Response response = call.execute()) {
                        if (!response.isSuccessful()) {
                            throw new ApiException(ApiException.HTTP_ERROR, "服务器错误(" + response.code() + ")");
                        }
                        data = parse(response.body().string(), type);
                    }
                    emitter.onNext(new Object[]{data});
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.tryOnError(toApiException(e));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }

    private RequestBody buildBody(Disposable owner) throws IOException {
        boolean multipart = false;
        for (Param p : params) {
            multipart |= p.fileName != null;
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Param p : params) {
                form.add(p.key, p.value == null ? "" : p.value);
            }
            return form.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Param p : params) {
            if (p.fileName == null) {
                builder.addFormDataPart(p.key, p.value == null ? "" : p.value);
                continue;
            }
            RequestBody body;
            if (p.file != null) {
                body = RequestBody.create(OCTET_STREAM, p.file);
            } else {
                // Read whole, so the length is known before the part is written.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = p.stream.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                body = RequestBody.create(OCTET_STREAM, out.toByteArray());
            }
            if (p.callBack != null) {
                body = new ProgressBody(body, p.callBack, owner);
            }
            builder.addFormDataPart(p.key, p.fileName, body);
        }
        return builder.build();
    }

    private static Object parse(String text, Type type) throws ApiException {
        int code;
        String msg;
        JsonElement data;
        try {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            code = json.get("code").getAsInt();
            JsonElement m = json.get("msg");
            msg = m == null || m.isJsonNull() ? "" : m.getAsString();
            data = json.get("data");
        } catch (RuntimeException e) {
            throw new ApiException(ApiException.PARSE_ERROR, "数据解析错误");
        }
        if (code != 0) {
            throw new ApiException(code, msg);
        }
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (type == String.class) {
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        try {
            return GSON.fromJson(data, type);
        } catch (RuntimeException e) {
            throw new ApiException(ApiException.PARSE_ERROR, "数据解析错误");
        }
    }

    private static ApiException toApiException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            return new ApiException(ApiException.TIMEOUT_ERROR, "网络连接超时");
        }
        if (e instanceof IOException) {
            return new ApiException(ApiException.NETWORK_ERROR, "网络连接失败，请检查网络");
        }
        return new ApiException(ApiException.UNKNOWN, "未知错误");
    }

    /**
     * T of the nearest parameterized superclass, e.g. List<X> for new SimpleCallBack<List<X>>(){};
     * Object when no concrete type is given.
     */
    private static Type dataType(Class<?> c) {
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType) {
                Type t = ((ParameterizedType) s).getActualTypeArguments()[0];
                if (!(t instanceof TypeVariable)) {
                    return t;
                }
            }
        }
        return Object.class;
    }

    private static final class Param {
        final String key;
        final String value;
        final String fileName;
        final File file;
        final InputStream stream;
        final UIProgressResponseCallBack callBack;

        Param(String key, String value) {
            this(key, value, null, null, null, null);
        }

        Param(String key, String fileName, File file, InputStream stream, UIProgressResponseCallBack callBack) {
            this(key, null, fileName, file, stream, callBack);
        }

        private Param(String key, String value, String fileName, File file, InputStream stream,
                      UIProgressResponseCallBack callBack) {
            this.key = key;
            this.value = value;
            this.fileName = fileName;
            this.file = file;
            this.stream = stream;
            this.callBack = callBack;
        }
    }

    /** Reports the bytes of one part on the main thread; parts of length 0 report nothing. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final UIProgressResponseCallBack callBack;
        private final Disposable owner;

        ProgressBody(RequestBody delegate, UIProgressResponseCallBack callBack, Disposable owner) {
            this.delegate = delegate;
            this.callBack = callBack;
            this.owner = owner;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long now = written;
                    if (total > 0) {
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                if (!owner.isDisposed()) {
                                    callBack.onUIResponseProgress(now, total, now >= total);
                                }
                            }
                        });
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
