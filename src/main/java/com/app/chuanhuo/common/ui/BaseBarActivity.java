/*
 * Gives each subclass screen a shared title bar. setContentView loads the common bar layout, makes
 * the status bar transparent, wires the bar's clicks to onClick and sizes a placeholder to the
 * status bar height. Only then does it put the subclass layout into the content frame. The bar
 * setters work only after setContentView has run, and helpers open login for a logged-out code and
 * fill or select spinners from Dictionary lists.
 */
package com.app.chuanhuo.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.dictionary.Dictionary;
import com.app.chuanhuo.login.LoginActivity;
import com.library.baseUi.BaseActivity;
import com.library.utils.DensityUtils;

import java.util.List;

/**
 * 自定义标题控件
 */
public class BaseBarActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView img_back;
    protected TextView text_bar_title;
    protected ImageView img_bar_title;
    protected TextView bar_right;
    protected RadioGroup radiogroup_sort;
    protected RadioButton radiogroup_sort_recommend;
    protected RadioButton radiogroup_sort_time;
    private FrameLayout layout_content;
    protected View statusBarView;

    /**
     * Replaces the subclass layout with the shared bar layout. The order matters: the views found
     * by initBaseView and setStatusBarViewHeight exist only after super.setContentView, and
     * initContentView needs layout_content already found.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base_bar);
        setTranslucentStatus();
        initBaseView();
        setStatusBarViewHeight();
        initContentView(layoutResID);
    }


    /**
     * 初始化页面主体布局
     */
    private void initContentView(int layoutResID) {
        // Inflated with no parent, so layout_ attributes on the subclass layout's root are not
        // applied; the frame gives it default parameters when it is added.
        View contentView = LayoutInflater.from(BaseBarActivity.this).inflate(layoutResID, null);
        layout_content.addView(contentView);

    }

    /**
     * 沉浸状态栏
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setTranslucentStatus() {
        // The layout flags let content draw under the status bar, and the transparent color lets
        // it show through; the statusBarView placeholder keeps the bar's own content below it.
        Window window = getWindow();
        //取消状态栏透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //添加Flag把状态栏设为可绘制模式
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 初始化标题栏
     */
    private void initBaseView() {
        img_back = this.findViewById(R.id.img_back);
        text_bar_title = this.findViewById(R.id.text_bar_title);
        img_bar_title = this.findViewById(R.id.img_bar_title);
        bar_right = this.findViewById(R.id.bar_right);
        layout_content = this.findViewById(R.id.layout_content);
        radiogroup_sort = this.findViewById(R.id.radiogroup_sort);
        radiogroup_sort_recommend = this.findViewById(R.id.radiogroup_sort_recommend);
        radiogroup_sort_time = this.findViewById(R.id.radiogroup_sort_time);
        img_back.setOnClickListener(this);
        text_bar_title.setOnClickListener(this);
        bar_right.setOnClickListener(this);
    }

    /**
     * 设置占位区域高度
     */
    private void setStatusBarViewHeight() {
        statusBarView = this.findViewById(R.id.statusBarView);
        int statusHeight = getStatusBarHeight(BaseBarActivity.this);
        // A device with no status_bar_height resource gets 0 from getStatusBarHeight, so the
        // placeholder falls back to 30dp converted to pixels.
        int statusBegin = statusHeight == 0 ? DensityUtils.dp2px(this, 30) : statusHeight;
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = statusBegin;
        statusBarView.setLayoutParams(params);
    }


    /**
     * 获取系统状态栏高度
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks the platform dimension up by name; an id of 0 means it was not found, and the
        // result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected void setTitleText(String text) {
        text_bar_title.setText(text);
    }

    protected void setTitleImage(int resId) {
        img_bar_title.setImageResource(resId);
    }

    protected void setBarRightText(String text) {
        bar_right.setText(text);
    }

    /**
     * Only the back button is handled here. Title and right-text clicks also arrive here, so
     * subclasses override this and call super to keep back working.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 跳转登录
     *
     * @param resCode 2未登录
     */
    protected void toLogin(int resCode) {
        if (Constants.ERROR_CODE_LOGINOUT == resCode) {
            startActivity(LoginActivity.class);
        }
    }

    /**
     * Inserts a prompt entry with value "0" at index 0 of the caller's own list, so each original
     * item shifts up by one; for example, a list of 3 becomes 4 with the prompt selected.
     */
    protected void createSpinnerAdapter(Spinner spinner, List<Dictionary> titles, String text) {
        Dictionary dic = new Dictionary();
        dic.setLabel(text);
        dic.setValue("0");
        titles.add(0, dic);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(BaseBarActivity.this, titles);
        spinner.setAdapter(spinnerAdapter);
        spinner.setSelection(0);
    }

    /**
     * Checks every label with no break, so if several match, the last one ends up selected; with
     * no match the selection is left unchanged.
     */
    protected void setSpinnerSelect(Spinner spinner, List<Dictionary> titles, String title) {
        String s;
        for (int i = 0; i < titles.size(); i++) {
            s = titles.get(i).getLabel();
            if (s.equals(title)) {
                spinner.setSelection(i);
            }
        }
    }
}
