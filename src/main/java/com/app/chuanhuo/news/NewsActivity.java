/*
 * Hosts the news section as a ViewPager of seven NewsFragment pages under a TabLayout, one page
 * per news type constant. initTab builds the tab titles and the fragments in matching order,
 * passes both to TabAdapter and links the tabs to the pager. The intent's "title" extra sets both
 * the bar title and the tab that starts selected. setIndicator is a separate helper that resizes
 * the tab views through reflection.
 */
package com.app.chuanhuo.news;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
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

public class NewsActivity extends BaseBarActivity {
    private TabLayout tablayout;
    private ViewPager viewpager;
    private NewsFragment syzxFragment;
    private NewsFragment czddFragment;
    private NewsFragment hdxxFragment;
    private NewsFragment hsxwFragment;
    private NewsFragment cmxsFragment;
    private NewsFragment hydtFragment;

    private NewsFragment flfgFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        init();
    }

    private void init() {
        initView();
        initTab();

    }

    private void initView() {
        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);
        setTitleText(getIntent().getStringExtra("title"));
    }

    private void initTab() {
        // The title list and the fragment list are filled in the same order, so a tab added to one
        // list must go at the same position in the other.
        List<String> titles = new ArrayList();
        titles.add("水运资讯");
        titles.add("航道信息");
        titles.add("海事港航");
        titles.add("周边新闻");
        titles.add("船闸调度");
        titles.add("行业动态");
        titles.add("法律法规");

        //创建fragment
        List<BaseFragment> fragments = new ArrayList();
        // Each fragment receives its news type through createFragment's arguments, and
        // NewsFragment reads it back as "news_type".
        fragments.add(syzxFragment = createFragment(Constants.NEWS_TYPE_SYZX));
        fragments.add(hdxxFragment = createFragment(Constants.NEWS_TYPE_HDXX));
        fragments.add(hsxwFragment = createFragment(Constants.NEWS_TYPE_HSGH));
        fragments.add(cmxsFragment = createFragment(Constants.NEWS_TYPE_ZBXW));
        fragments.add(czddFragment = createFragment(Constants.NEWS_TYPE_CZDD));
        fragments.add(hydtFragment = createFragment(Constants.NEWS_TYPE_HYDT));
        fragments.add(flfgFragment = createFragment(Constants.NEWS_TYPE_FLFG));

        TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), titles, fragments);
        viewpager.setAdapter(adapter);

        tablayout.setupWithViewPager(viewpager);

        String title = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title)) {
            // A title that is not among the tab titles makes indexOf return -1, which ViewPager
            // clamps to the first page. For example, "船闸调度" selects index 4.
            viewpager.setCurrentItem(titles.indexOf(title));
        }
    }

    /**
     * Stores the type in a Bundle under "news_type" as the fragment's arguments, so the value is
     * kept when the fragment is recreated.
     */
    private NewsFragment createFragment(String news_type) {
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("news_type", news_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back: {
                finish();
            }
            // The back button finishes the activity. Other ids get only the handling from the base
            // class call above.
            break;
        }
    }

    /**
     * Reads TabLayout's private mTabStrip field and gives each tab equal weight with the given
     * left and right margins, converted from dp to px with the system display metrics. For
     * example, 8 dip at density 2.0 becomes 16 px. If the field is not declared on the exact class
     * of tabs, the exception is printed and the tabs are left unchanged.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        try {
            Field tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);

            LinearLayout llTab = (LinearLayout) tabStrip.get(tabs);
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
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

}
