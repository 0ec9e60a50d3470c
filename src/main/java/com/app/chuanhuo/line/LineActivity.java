/*
 * Shows the water-line lists as two tabs, each a LineFragment told by an "syzx_type" argument
 * whether it lists ship lines or goods lines. The intent's "syzx_type" extra picks the tab shown
 * first. The right bar button opens LineEditActivity for the type of the current tab. Every
 * activity result is forwarded to both fragments. After the TabLayout has laid out, setIndicator
 * widens the tab spacing by reaching into a private field of the TabLayout through reflection.
 */
package com.app.chuanhuo.line;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ShipTrade.ShipTradeEditActivity;
import com.app.chuanhuo.ShipTrade.adapter.TabAdapter;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.google.android.material.tabs.TabLayout;
import com.library.baseUi.BaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LineActivity extends BaseBarActivity implements View.OnClickListener {
    private ViewPager viewpager;
    private TabLayout tablayout;
    /**
     * Both fragments are kept as fields so onActivityResult can forward results to them.
     */
    private LineFragment shipLineFragment;
    private LineFragment goodsLineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line);
        init();
    }

    private void init() {
        initView();
        initTab();
    }

    private void initView() {
        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);
        setTitleText("水运专线");
        setBarRightText("发布");
    }

    private void initTab() {
        // Titles and fragments are added in the same order, so page 0 is ship and page 1 is goods;
        // onClick and the initial selection rely on this index mapping.
        List<String> titles = new ArrayList<>();
        titles.add("船源专线");
        titles.add("货源专线");

        List<BaseFragment> fragments = new ArrayList<>();
        shipLineFragment = new LineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("syzx_type", Constants.SYZX_TYPE_SHIP);
        shipLineFragment.setArguments(bundle);
        fragments.add(shipLineFragment);

        goodsLineFragment = new LineFragment();
        bundle = new Bundle();
        bundle.putString("syzx_type", Constants.SYZX_TYPE_GOODS);
        goodsLineFragment.setArguments(bundle);
        fragments.add(goodsLineFragment);

        TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), titles, fragments);
        viewpager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewpager);

        // The extra must equal the goods constant to open on page 1; a ship value, any other
        // value, or a missing extra (null) opens page 0.
        String syzx_type = getIntent().getStringExtra("syzx_type");
        if (Constants.SYZX_TYPE_GOODS.equals(syzx_type)) {
            viewpager.setCurrentItem(1);
        } else {
            viewpager.setCurrentItem(0);
        }
        // Posting defers the call until the TabLayout has been laid out and its tab views exist;
        // it applies 60dp on each side of every tab.
        tablayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tablayout, 60, 60);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bar_right:
                // Page 1 publishes a goods line and any other page a ship line, matching the tab
                // order built in initTab; the request code lets the result come back through
                // onActivityResult.
                startActivityForResult(new Intent(this, LineEditActivity.class).putExtra("syzx_type", viewpager.getCurrentItem() == 1 ? Constants.SYZX_TYPE_GOODS : Constants.SYZX_TYPE_SHIP), Constants.REQUESTCODE_UPDATE_DATA);
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the TabLayout's private "slidingTabIndicator" field as the LinearLayout that holds the
     * tab views, then gives each child zero padding, an equal share of the width, and left and
     * right margins in pixels. If the field cannot be found, read or cast, the exception is only
     * printed and the tabs keep their current layout.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");

            tabStrip.setAccessible(true);
            LinearLayout llTab = (LinearLayout) tabStrip.get(tabs);

            // Uses the system display metrics and truncates the result; for example, 60dp at
            // density 3.0 gives 180 px, and at 2.75 it gives 165 px.
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // A width of 0 with a weight of 1 splits the row evenly among the tabs, so the
                // margins narrow each tab within its equal share.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super hands results of the fragments' own requests (edit) to them.
        super.onActivityResult(requestCode, resultCode, data);
        // Each fragment is called only if it is currently added. This lets both lists see results
        // such as the publish screen's result, which was requested by this activity and not by a
        // fragment.
        if (shipLineFragment != null && shipLineFragment.isAdded()) {
            shipLineFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (goodsLineFragment != null && goodsLineFragment.isAdded()) {
            goodsLineFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
