package com.app.chuanhuo.common.utils;

import android.content.Context;
import android.view.View;

public class DialogHelper {
    /**
     * 最基本的dialog
     *
     * @param context
     * @param title       标题
     * @param msg         内容
     * @param cancelAble  是否可以取消
     * @param btnOkText   确认按钮文本
     * @param onClickLisn 确认按钮监听
     */
    public static void showDialog(Context context, String title, String msg, boolean cancelAble, String btnOkText, final MyDialog.OkOnClickListener onClickLisn) {
        // Passes isShowCancelBtn as true, so only the OK button is shown. A null view leaves the
        // custom content area untouched.
        showDialog(context, title, msg, null, true, cancelAble, btnOkText, onClickLisn, "", null);
    }

    /**
     * 自定义dialog
     *
     * @param context
     * @param title       标题
     * @param view        自定义view
     * @param cancelAble  是否可以取消
     * @param btnOkText   确认按钮文本
     * @param onClickLisn 确认按钮监听
     */
    public static void showDialog(Context context, String title, View view, boolean cancelAble, String btnOkText, final MyDialog.OkOnClickListener onClickLisn) {
        // The empty msg makes setMessage do nothing, so only the custom view fills the content
        // area.
        showDialog(context, title, "", view, true, cancelAble, btnOkText, onClickLisn, "", null);
    }

    /**
     * dialog
     *
     * @param context             上下文
     * @param title               标题
     * @param msg                 显示文本内容（自定义内容为空时）
     * @param view                自定义布局内容
     * @param isShowCancelBtn     为false时显示取消按钮
     * @param cancelAble          是否可以取消
     * @param okBtnText           确认按钮文本
     * @param okOnClickListener   确认监听
     * @param cancelBtnText       取消按钮文本
     * @param cancelOnClickListen 取消监听
     */
    public static void showDialog(Context context, String title, String msg, View view, boolean isShowCancelBtn, boolean cancelAble, String okBtnText, final MyDialog.OkOnClickListener okOnClickListener, String cancelBtnText, final MyDialog.CancelOnClickListener cancelOnClickListen) {
        MyDialog dialog = new MyDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setView(view);
        // One flag controls both outside-touch and back-key cancelling, so they are always on or
        // off together.
        dialog.setCanceledOnTouchOutside(cancelAble);
        dialog.setCancelable(cancelAble);
        dialog.setPositiveButton(okBtnText, okOnClickListener);
        // Both short overloads pass true, so they never get a cancel button.
        if (!isShowCancelBtn) {
            dialog.setNegativeButton(cancelBtnText, cancelOnClickListen);
        }
        dialog.show();
    }
}
