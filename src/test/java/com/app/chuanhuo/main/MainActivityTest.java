package com.app.chuanhuo.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ServerTestBase;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

public class MainActivityTest extends ServerTestBase {

    @Test
    public void launcherShowsHomeWithServerBanners() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertNotNull(list);
        waitFor(() -> {
            View banner = list.findViewById(R.id.banner);
            if (!(banner instanceof Banner)) {
                return false;
            }
            ViewPager pager = (ViewPager) ((Banner) banner).getChildAt(0);
            return pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
        });
    }
}
