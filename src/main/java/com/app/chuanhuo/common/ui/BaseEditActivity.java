/*
 * Base for forms that either create or edit a record: the aid extra decides the mode, and the
 * spinner helpers put a placeholder entry at index 0, so later selections by label count it.
 */
package com.app.chuanhuo.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Spinner;

import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.dictionary.Dictionary;
import com.app.chuanhuo.login.LoginActivity;

import java.util.List;

public class BaseEditActivity extends BaseTakePhotoActivity {

    protected String aid;
    protected boolean isEditMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isEditMode is true exactly when the intent carries a non-empty aid.
        aid = getIntent().getStringExtra("aid");
        if (TextUtils.isEmpty(aid)) {
            isEditMode = false;
        } else {
            isEditMode = true;
        }
    }

    /**
     * 下拉添加方法，和初始化默认“请选择”
     */
    @Override
    protected void createSpinnerAdapter(Spinner spinner, List<Dictionary> list, String name) {
        // The caller's list is changed in place. The placeholder with value "0" goes to index 0
        // and shifts every entry by one, so calling this twice on one list adds two placeholders.
        Dictionary dictionary = new Dictionary();
        dictionary.setValue("0");
        dictionary.setLabel(name);
        list.add(0, dictionary);
        SpinnerAdapter adapter = new SpinnerAdapter(this, list);
        spinner.setAdapter(adapter);
        spinner.setSelection(0);
    }

    /**
     * 设置下拉默认选项，编辑该页面用到
     */
    @Override
    protected void setSpinnerSelect(Spinner spinner, List<Dictionary> list, String select) {
        // The whole list is scanned, so if several labels match, the last one wins; no match
        // leaves the current selection.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLabel().equals(select)) {
                spinner.setSelection(i);
            }
        }
    }

    @Override
    protected void toLogin(int resCode) {
        // Only a code of exactly 2 opens login.
        if (Constants.ERROR_CODE_LOGINOUT == resCode) {
            startActivity(LoginActivity.class);
        }
    }
}
