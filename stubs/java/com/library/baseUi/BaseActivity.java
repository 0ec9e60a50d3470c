// Stands in for the app author's unpublished library module (com.library): the base activity.
package com.library.baseUi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.library.utils.AppActivityStackUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Registers itself in AppActivityStackUtils while it exists. Requests and timers handed to
 * bindDisposable are disposed in onDestroy, so their callbacks stop with the screen.
 */
public class BaseActivity extends AppCompatActivity {
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ProcessDialog waitDialog;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityStackUtils.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.dispose();
        dismissWaitingDialog();
        AppActivityStackUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void bindDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /** Null or empty messages are not shown; one toast is reused. */
    public void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public void startWaitingDialog() {
        if (isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new ProcessDialog(this, "", false);
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    /** Safe to call repeatedly, with no dialog, or after onDestroy. */
    public void dismissWaitingDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    public void showConfirmDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
