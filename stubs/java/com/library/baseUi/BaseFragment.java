// Stands in for the app author's unpublished library module (com.library): the base fragment.
package com.library.baseUi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The fragment form of BaseActivity's helpers. They do nothing while the fragment has no
 * activity, and requests handed to bindDisposable are disposed in onDestroy.
 */
public class BaseFragment extends Fragment {
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ProcessDialog waitDialog;
    private Toast toast;

    @Override
    public void onDestroy() {
        compositeDisposable.dispose();
        dismissWaitingDialog();
        super.onDestroy();
    }

    public void bindDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /** Null or empty messages are not shown; one toast is reused. */
    public void showToast(String message) {
        if (TextUtils.isEmpty(message) || getActivity() == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public void startWaitingDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new ProcessDialog(getActivity(), "", false);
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
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        startActivity(intentFor(cls, extras));
    }

    public void startActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
        startActivityForResult(intentFor(cls, extras), requestCode);
    }

    private Intent intentFor(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
