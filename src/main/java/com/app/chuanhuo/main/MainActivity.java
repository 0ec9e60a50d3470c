package com.app.chuanhuo.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.chuanhuo.R;
import com.app.chuanhuo.dictionary.DictionaryManager;
import com.library.baseUi.BaseActivity;
import com.library.utils.PreferencesUtils;

/**
 * The launcher: the home, search and mine tabs behind a bottom bar, switched by hide and show
 * (SearchFragment and MineFragment refresh in onHiddenChanged); 发布 opens the publish menu.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String[] TAGS = {"main", "search", "mine"};
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The tab fragments draw under the status bar and size their own spacer for it.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        tabs = new TextView[]{findViewById(R.id.tv_tab_main), findViewById(R.id.tv_tab_search), findViewById(R.id.tv_tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.tv_tab_publish).setOnClickListener(this);
        showTab(0);
        // The edit screens' spinners read the dictionaries this brings down.
        DictionaryManager.getInstance().update();

        // Until the user agrees, the SDKs stay uninitialised and the consent window comes up once
        // the window can hold a popup.
        if (!PreferencesUtils.getBoolean(this, "agreement", false)) {
            final View root = findViewById(R.id.layout_fragment);
            root.post(new Runnable() {
                @Override
                public void run() {
                    new AgreementPopupWindow(MainActivity.this).showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
                }
            });
        }
    }

    /**
     * A tab's fragment is added the first time it is shown and afterwards only shown or hidden.
     */
    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    ft.add(R.id.layout_fragment, i == 0 ? new MainFragment() : i == 1 ? new SearchFragment() : new MineFragment(), TAGS[i]);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? 0xFF219CEA : 0xFF666666);
        }
        ft.commit();
    }

    /**
     * Also called by PublishAdapter for the home page's publish prompt.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_main:
                showTab(0);
                break;
            case R.id.tv_tab_search:
                showTab(1);
                break;
            case R.id.tv_tab_mine:
                showTab(2);
                break;
            case R.id.tv_tab_publish:
            case R.id.text_publish:
                new PublishPopupWindow(this).showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                break;
        }
    }
}
