/*
 * Gives list tabs the same manage mode: initManage reads the flag, hands it to the adapter and
 * registers this fragment for row button clicks only when it is on. Delete confirms in a dialog,
 * posts arctinyDel, removes the row and sets 10000 on the host activity. Republish posts rePublish
 * and just toasts. Errors here are only toasted, with no login redirect.
 */
package com.app.chuanhuo.common.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.model.BaseDeleteRequest;
import com.app.chuanhuo.common.model.BaseListModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.baseUi.BaseFragment;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;

import java.util.List;

/**
 * Paged list tab, the fragment form of BaseListActivity. "manage" is read from the host activity's
 * intent, because the tab hosts do not pass it on to their fragments.
 */
public class BaseListFragment<T extends BaseListModel> extends BaseFragment implements OnItemChildClickListener {

    /**
     * Click positions from the adapter index into this list, so it must hold the adapter's rows in
     * the same order.
     */
    protected List<T> datas;
    protected BaseListAdapter<T, BaseViewHolder> adapter;
    protected boolean manage;

    protected void initManage() {
        // getActivity() is null before attach and after detach, so this must run while the
        // fragment is attached, and after adapter is set.
        manage = getActivity().getIntent().getBooleanExtra("manage", false);
        adapter.setManage(manage);
        if (manage) {
            adapter.setOnItemChildClickListener(this);
        }
    }

    /**
     * 编辑，由子类打开各自的编辑页
     */
    protected void edit(int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_edit:
                // edit does nothing here, so the button is inert unless a subclass overrides it.
                edit(position);
                break;
            case R.id.tv_delete:
                showDeleteDialog(datas.get(position));
                break;
            case R.id.tv_publish:
                rePublish(datas.get(position));
                break;
        }
    }

    private void showDeleteDialog(final T model) {
        // Built on the host activity, since a fragment is not a Context and the dialog needs one.
        new AlertDialog.Builder(getActivity())
                .setMessage("是否删除发布的信息？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(model);
                    }
                })
                .create()
                .show();
    }

    private void delete(final T model) {
        BaseDeleteRequest request = new BaseDeleteRequest();
        // Sends the row's aid under the name id.
        request.setId(model.getAid());
        bindDisposable(EasyHttp.post("arctinyDel").params(request).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                // Removed by identity, since the row may have moved while the dialog was open.
                int position = datas.indexOf(model);
                // When the model is no longer in datas, indexOf gives -1 and no row is removed,
                // yet the host's result below is still set.
                if (position >= 0) {
                    adapter.removeAt(position);
                }
                // The result is set on the host activity, so it reaches whatever started that
                // activity rather than this tab.
                getActivity().setResult(10000);
            }
        }));
    }

    private void rePublish(T model) {
        BaseDeleteRequest request = new BaseDeleteRequest();
        request.setId(model.getAid());
        bindDisposable(EasyHttp.post("rePublish").params(request).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                // Nothing in datas or the adapter changes on success.
                showToast("重新发布成功");
            }
        }));
    }
}
