/*
 * Fragment form of the shared title bar. onCreateView inflates the common bar layout, finds its
 * views, inflates the layout from getContentViewID into the content frame, wires clicks to onClick
 * and sizes the status bar placeholder. The activity kept from onAttach supplies the Context that
 * both the content inflation and the height lookup need before the view is returned. The back
 * button is hidden, and the setters fill the title and right slot.
 */
package com.app.chuanhuo.common.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chuanhuo.R;
import com.library.baseUi.BaseFragment;
import com.library.utils.DensityUtils;

public class BaseBarFragment extends BaseFragment implements View.OnClickListener {

    protected TextView bar_right;
    protected ImageView img_back;
    protected TextView text_bar_title;
    protected ImageView img_bar_title;
    protected ImageView img_bar_right;
    private FrameLayout layout_content;
    protected View statusBarView;
    protected View view;
    protected Activity mActivity;


    @Override
    public void onAttach(Activity activity) {
        // Stored before super so that it is already set when onCreateView uses it.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached to container here; the fragment framework adds the returned view.
        view = inflater.inflate(R.layout.activity_base_bar, container, false);

        initBaseView();
        setStatusBarViewHeight();
        return view;
    }

    /**
     * 初始化标题栏
     */
    private void initBaseView() {
        img_back = view.findViewById(R.id.img_back);
        text_bar_title = view.findViewById(R.id.text_bar_title);
        img_bar_title = view.findViewById(R.id.img_bar_title);
        img_bar_right = view.findViewById(R.id.img_bar_right);
        bar_right = view.findViewById(R.id.bar_right);
        layout_content = view.findViewById(R.id.layout_content);

        // INVISIBLE hides the button while keeping its space in the bar.
        img_back.setVisibility(View.INVISIBLE);
        View contentView = LayoutInflater.from(mActivity).inflate(getContentViewID(), null);
        layout_content.addView(contentView);
        img_back.setOnClickListener(this);
        text_bar_title.setOnClickListener(this);
        bar_right.setOnClickListener(this);
        img_bar_right.setOnClickListener(this);

    }

    /**
     * 设置占位区域高度
     */
    private void setStatusBarViewHeight() {
        statusBarView = view.findViewById(R.id.statusBarView);
        int statusHeight = getStatusBarHeight(mActivity);
        // Same fallback as the activity: 30dp when the platform status_bar_height dimension is
        // missing.
        int statusBegin = statusHeight == 0 ? DensityUtils.dp2px(mActivity, 30) : statusHeight;
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = statusBegin;
        statusBarView.setLayoutParams(params);
    }


    /**
     * 获取系统状态栏高度
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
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

    protected void setBarRightImage(int resId) {
        img_bar_right.setImageResource(resId);
    }

    /**
     * Only the back id is handled; clicks on the title, right text and right image reach only
     * subclasses that override this.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                mActivity.finish();
                break;

            default:
                break;
        }
    }

    /**
     * Subclasses must override this with a layout resource id, because initBaseView inflates
     * whatever it returns and the base value 0 names no layout.
     */
    public int getContentViewID() {
        return 0;
    }

}
