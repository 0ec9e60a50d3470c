/*
 * Shows a four-tab pager of ShipTradeFragment pages, each created with a different "cbjy_type"
 * argument taken from Constants, and binds a TabLayout to it. After the tabs exist, a posted task
 * uses reflection to widen each tab equally and add side margins. The right bar button opens
 * ShipTradeEditActivity for a result, and that result comes back through onActivityResult to each
 * attached tab fragment. The four fragment fields are the state shared by tab setup and result
 * forwarding.
 */
package com.app.chuanhuo.ShipTrade;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ShipTrade.adapter.TabAdapter;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.google.android.material.tabs.TabLayout;
import com.library.baseUi.BaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ShipTradeActivity extends BaseBarActivity implements View.OnClickListener {

    private TabLayout tablayout;
    private ViewPager viewpager;
    private ShipTradeFragment csFragment;
    private ShipTradeFragment qgFragment;
    private ShipTradeFragment czFragment;
    private ShipTradeFragment qzFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_trade);
        init();
    }

    private void init() {
        initView();
        // initView must run first, because initTab dereferences the tablayout and viewpager found
        // there.
        initTab();
    }

    private void initView() {
        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);
        setTitleText("船舶交易");
        setBarRightText("发布");
    }

    private void initTab() {
        // Both lists are passed to TabAdapter together and are built in matching order, so keep
        // them aligned when adding or reordering tabs.
        List<String> titleList = new ArrayList<>();
        titleList.add("出售");
        titleList.add("求购");
        titleList.add("出租");
        titleList.add("求租");
        List<BaseFragment> fragments = new ArrayList<>();
        // Each fragment is also kept in a field so onActivityResult can reach it later; only the
        // "cbjy_type" value differs between the four.
        csFragment = new ShipTradeFragment();
        Bundle csBundle = new Bundle();
        csBundle.putString("cbjy_type", Constants.CBJY_TYPE_CS);
        csFragment.setArguments(csBundle);
        fragments.add(csFragment);
        qgFragment = new ShipTradeFragment();
        Bundle qgBundle = new Bundle();
        qgBundle.putString("cbjy_type", Constants.CBJY_TYPE_QG);
        qgFragment.setArguments(qgBundle);
        fragments.add(qgFragment);
        czFragment = new ShipTradeFragment();
        Bundle czBundle = new Bundle();
        czBundle.putString("cbjy_type", Constants.CBJY_TYPE_CZ);
        czFragment.setArguments(czBundle);
        fragments.add(czFragment);
        qzFragment = new ShipTradeFragment();
        Bundle qzBundle = new Bundle();
        qzBundle.putString("cbjy_type", Constants.CBJY_TYPE_QZ);
        qzFragment.setArguments(qzBundle);
        fragments.add(qzFragment);
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), titleList, fragments);
        viewpager.setAdapter(adapter);
        // Tabs are created from the adapter here, so the tab strip has its children before the
        // posted reflection step runs.
        tablayout.setupWithViewPager(viewpager);
        // Posted to the view's message queue so the margin change runs after this setup finishes
        // rather than inside onCreate.
        tablayout.post(new Runnable() {
            @Override
            public void run() {
                //调用反射
                setIndicator(tablayout, 30, 30);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the switch then handles only the back image and the
        // right bar text.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bar_right:
                // REQUESTCODE_UPDATE_DATA is what the tab fragments receive through the forwarding
                // in onActivityResult.
                startActivityForResult(new Intent(this, ShipTradeEditActivity.class), Constants.REQUESTCODE_UPDATE_DATA);
                break;
        }
    }

    /**
     * Reads the private "slidingTabIndicator" field of TabLayout by reflection. If that field is absent, the
     * exception is caught and printed, and the tabs keep their default layout.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // getDeclaredField looks only at this exact class, so if tabs were a TabLayout subclass
        // the lookup would fail and land in the outer catch.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);

            LinearLayout llTab = null;
            try {
                llTab = (LinearLayout) tabStrip.get(tabs);
                // Converts dip to pixels with the system display metrics and truncates; for
                // example 30dip at density 2.75 gives 82.5, stored as 82.
                int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
                int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

                for (int i = 0; i < llTab.getChildCount(); i++) {
                    View child = llTab.getChildAt(i);
                    // Padding is cleared so only the margins set below separate the tabs.
                    child.setPadding(0, 0, 0, 0);
                    // Width 0 with weight 1 makes every tab take an equal share of the strip,
                    // whatever its text length.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    params.leftMargin = left;
                    params.rightMargin = right;
                    child.setLayoutParams(params);
                    child.invalidate();
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * super hands results of the fragments' own requests to them; results of requests started
     * here go to every tab fragment that is currently added. Fragments not yet attached are skipped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The four checks are independent, so a tab that is not added does not stop the others
        // from getting the result.
        if (null != csFragment && csFragment.isAdded()) {
            csFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (null != qgFragment && qgFragment.isAdded()) {
            qgFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (null != czFragment && czFragment.isAdded()) {
            czFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (null != qzFragment && qzFragment.isAdded()) {
            qzFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
