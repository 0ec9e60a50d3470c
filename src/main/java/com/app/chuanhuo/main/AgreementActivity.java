/*
 * Displays an agreement document that ships in assets, using TbsReaderView. The file name comes
 * from the name intent extra. The matching .docx asset is copied to external storage on an io
 * thread. Then, on the main thread, the reader is asked whether it can open the format. If it can,
 * the reader replaces the layout's children and opens the copied file. If not, reloadTbs runs the
 * whole load again after two seconds, and keeps doing so until isShow is true.
 */
package com.app.chuanhuo.main;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.tencent.smtt.sdk.TbsReaderView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AgreementActivity extends BaseBarActivity {
    private TbsReaderView tbsReaderView;
    private TextView textview;
    private String fileName;
    private LinearLayout layout;
    /**
     * Set only after the reader accepts the format; the delayed retry checks it so nothing reloads
     * once a document is shown.
     */
    private Boolean isShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbs_reader);

        initView();
        init();
    }

    private void init() {
        // The extra is a base name without extension; for a name of terms, the asset terms.docx is
        // copied to terms.docx at the external storage root.
        fileName = getIntent().getStringExtra("name");
        isShow = false;
        initView();
        initTbsReader();
    }

    //二次加载tbs，初始化是为了防止第一次加载失败
    private void reloadTbs() {
        // The Handler is created on the main thread, where the consumer calls reloadTbs, so the
        // retry also runs there two seconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isShow) {
                    initTbsReader();
                }
            }
        }, 2 * 1000);
    }

    private void initView() {

        layout = findViewById(R.id.layout);
        textview = findViewById(R.id.textview);
        TbsReaderView.ReaderCallback readerCallback = new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {

            }
        };

        tbsReaderView = new TbsReaderView(this, readerCallback);
    }

    private void initTbsReader() {

        //1、得到读取地址
        Flowable<String> readObservable = Flowable.just(Environment.getExternalStorageDirectory().getPath() + "/" + fileName + ".docx")
                .observeOn(Schedulers.io());

        // The copy runs inside map after observeOn(io), keeping disk work off the UI thread; the
        // reader is touched only after the switch back to the main thread.
        Disposable d = readObservable.map(new Function<String, String>() {

            @Override
            public String apply(String bookpath) throws Exception {
                //2、读取assets文件
                copy(AgreementActivity.this, fileName + ".docx", bookpath);
                return bookpath;
            }
        }).observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String bookpath) throws Exception {
                        //3、tbs配置文件

                        Bundle bundle = new Bundle();
                        bundle.putString("filePath", bookpath);
                        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
                        // parseName("app.doc") returns app.doc and parseFormat turns that into
                        // doc, so doc is the format checked; a false result sends the load to the
                        // retry path.
                        boolean result = tbsReaderView.preOpen(parseFormat(parseName("app.doc")), false);
                        if (result) {
                            isShow = true;
                            // Clearing the layout first lets a later load add the reader view
                            // again without it already having a parent.
                            layout.removeAllViews();
                            layout.addView(tbsReaderView, new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                            tbsReaderView.openFile(bundle);
                        } else {
                            reloadTbs();
                        }
                    }

                });

        bindDisposable(d);
    }

    private String parseFormat(String fileName) {
        // Returns the text after the last dot; with no dot, lastIndexOf gives -1 and the whole
        // name comes back.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    private String parseName(String filePath) {
        // With no slash the index is -1 and the whole path is kept; a path ending in a slash
        // leaves an empty result, which is replaced by the current time in milliseconds.
        int index = filePath.lastIndexOf("/");
        String result = filePath.substring(index + 1);
        if (TextUtils.isEmpty(result)) {
            return String.valueOf(System.currentTimeMillis());
        }
        return result;
    }

    //assets将文件复制到目标路径
    public static void copy(Context context, String assets_name, String newfile_name) {
        // Any existing target is deleted first, so the asset is normally written fresh on each
        // load.
        File a = new File(newfile_name);
        if (a.exists()) {
            a.delete();
        }
        InputStream is = null;
        FileOutputStream fs = null;
        File file = null;
        try {
            File newfile = new File(newfile_name);
            AssetManager am = context.getResources().getAssets();
            if (!newfile.exists()) {
                file = newfile;
            } else {
                // If the file still exists, for example because delete failed, nothing is copied
                // and the old file is left as it is.
                return;
            }
            is = am.open(assets_name);//输入Assets
            fs = new FileOutputStream(file);
            byte[] buffer = new byte[1024 * 7];
            int byteCount;
            // Copies in 7 KB chunks until read stops returning bytes at the end of the asset
            // stream.
            while ((byteCount = is.read(buffer)) > 0) {
                fs.write(buffer, 0, byteCount);
            }
            fs.close();
            is.close();
        } catch (Exception e) {
            // Errors are printed and not rethrown, so the caller still passes the path on and the
            // reader tries whatever file is there.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tbsReaderView != null) {
            tbsReaderView.onStop();

        }
    }
}
