// Stands in for the app author's unpublished library module (com.library): the base popup window.
package com.library.baseUi;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A full-window popup over a dimmed background. The layout is inflated in the constructor and
 * placed by the given gravity; a touch on the dimmed area, Back, or a touch outside closes it.
 */
public class BasePopupWindow extends PopupWindow implements View.OnClickListener {
    protected Context mContext;
    protected View view;
    protected onPopResultOKListener onPopResultOKListener;

    public BasePopupWindow(Context context, int layoutResId, int gravity) {
        super(context);
        mContext = context;
        FrameLayout root = new FrameLayout(context);
        view = LayoutInflater.from(context).inflate(layoutResId, root, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = gravity;
        // Touches on the content stay there instead of reaching the dimmed area below.
        view.setClickable(true);
        root.addView(view, params);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    /** From API 24 on, a drop-down reaches from the anchor to the bottom of the screen. */
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
        }
        super.showAsDropDown(anchor);
    }

    public void setOnPopResultOKListener(onPopResultOKListener listener) {
        this.onPopResultOKListener = listener;
    }

    /** Subclasses call this first; it does nothing, so the popup stays open. */
    @Override
    public void onClick(View v) {
    }

    public interface onPopResultOKListener {
        void onResultOK(Object sender, Object data);
    }
}
