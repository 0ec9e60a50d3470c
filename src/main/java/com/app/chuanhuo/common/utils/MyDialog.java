/*
 * Shows a full-width alert dialog built from the dialog_alert layout, with a title, either a text
 * message or a caller-supplied view, and up to two buttons. The constructor inflates the layout,
 * looks up the views and hides both buttons, so a button appears only after its setter is called.
 * Each setter returns the dialog, so calls can be chained. Both buttons go to one click handler,
 * which closes the dialog and then calls the listener for the clicked button.
 */
package com.app.chuanhuo.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.chuanhuo.R;

/**
 * dialog弹出框
 */
public class MyDialog extends Dialog implements View.OnClickListener {
    /**
     * Looked up once by initView from the inflated layout; tv_msg and ly_msg are alternatives, and
     * the setters show one and hide the other.
     */
    private TextView tv_cancel, tv_ok, tv_title, tv_msg;
    private LinearLayout ly_msg;
    /**
     * Null until the matching button setter runs; onClick checks for null, so a button shown with
     * a null listener only closes the dialog.
     */
    private OkOnClickListener okOnClickListener;
    private CancelOnClickListener cancelOnClickListener;

    public MyDialog(Context context) {
        this(context, R.style.dialog_default_style);
    }

    public MyDialog(Context context, int theme) {
        super(context, theme);
        this.setContentView(R.layout.dialog_alert);
        this.initView();
        this.initAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs when the dialog is first shown, which is after any setters, and stretches the
        // window to the full display width while the height stays as the layout gives it.
        super.onCreate(savedInstanceState);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = this.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        this.getWindow().setAttributes(p);//设置生效
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_msg = findViewById(R.id.tv_msg);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_ok = findViewById(R.id.tv_ok);
        ly_msg = findViewById(R.id.ly_msg);
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    private void initAction() {
        tv_cancel.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public MyDialog setTitle(String title) {
        // An empty or null title falls back to "提示".
        if (tv_title != null) tv_title.setText(TextUtils.isEmpty(title) ? "提示" : title);
        return this;
    }


    /**
     * msg提示文本
     *
     * @param msg
     * @return
     */
    public MyDialog setMessage(String msg) {
        // An empty or null message changes nothing, so tv_msg keeps the visibility the layout
        // gives it. Whichever of setMessage and setView runs last with real content decides which
        // area shows; DialogHelper calls setView second, so a view wins over a message.
        if (!TextUtils.isEmpty(msg)) {
            tv_msg.setVisibility(View.VISIBLE);
            ly_msg.setVisibility(View.GONE);
            tv_msg.setText(TextUtils.isEmpty(msg) ? "" : msg);
        }
        return this;
    }

    /**
     * 自定义view，使用后msg提示文本不显示
     *
     * @param view
     * @return
     */
    public MyDialog setView(View view) {
        if (view != null) {
            ly_msg.setVisibility(View.VISIBLE);
            tv_msg.setVisibility(View.GONE);
            // Each call appends another child to ly_msg rather than replacing earlier ones.
            ly_msg.addView(view);
        }
        return this;
    }

    /**
     * 确认按钮
     *
     * @param text
     * @param okOnClickListener
     * @return
     */
    public MyDialog setPositiveButton(String text, OkOnClickListener okOnClickListener) {
        if (tv_ok != null) {
            tv_ok.setVisibility(View.VISIBLE);
            // Empty text falls back to "确认", as setNegativeButton falls back to "取消".
            tv_ok.setText(TextUtils.isEmpty(text) ? "确认" : text);
            this.okOnClickListener = okOnClickListener;
        }
        return this;
    }

    /**
     * 取消按钮
     *
     * @param text
     * @param cancelOnClickListener
     * @return
     */
    public MyDialog setNegativeButton(String text, CancelOnClickListener cancelOnClickListener) {
        if (tv_cancel != null) {
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText(TextUtils.isEmpty(text) ? "取消" : text);
            this.cancelOnClickListener = cancelOnClickListener;
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs, for either button.
        this.dismiss();
        switch (v.getId()) {
            case R.id.tv_ok:
                if (okOnClickListener != null)
                    okOnClickListener.confirm();
                break;
            case R.id.tv_cancel:
                if (cancelOnClickListener != null)
                    cancelOnClickListener.cancel();
                break;
        }
    }


    /**
     * 取消回调
     */
    public interface CancelOnClickListener {
        void cancel();
    }

    /**
     * 确认回调
     */
    public interface OkOnClickListener {
        void confirm();
    }
}
