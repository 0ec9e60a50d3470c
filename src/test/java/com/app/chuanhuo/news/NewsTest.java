/*
 * Checks the news screens against the test server. It opens a news tab from a home tile, pages
 * through load-more with one failed page, tells picture rows apart and opens an article.
 * tapHomeTile is public so other tests can open any home tile. It returns the intent the launcher
 * started, which the caller then builds into the target activity.
 */
package com.app.chuanhuo.news;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ServerTestBase;
import com.app.chuanhuo.common.ui.WebActivity;
import com.app.chuanhuo.main.MainActivity;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends ServerTestBase {

    /** Taps a home tile by its label, as the user does. */
    public static Intent tapHomeTile(String label) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.recyclerView);
        View[] tile = new View[1];
        // Scans the home list's attached children for a tile whose text_menu matches, scrolling
        // 100 pixels per pass so tiles further down come into view. A later match in the same pass
        // overwrites an earlier one.
        waitFor(() -> {
            for (int i = 0; i < home.getChildCount(); i++) {
                TextView text = home.getChildAt(i).findViewById(R.id.text_menu);
                if (text != null && label.equals(text.getText().toString())) {
                    tile[0] = home.getChildAt(i);
                }
            }
            home.scrollBy(0, 100);
            return tile[0] != null;
        });
        // Clicks the matched tile and reads the started intent from the launcher's shadow.
        tile[0].performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void lockTileOpensItsTabPagedWithPictureRowsAndArticles() {
        Intent intent = tapHomeTile("船闸调度");
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        assertEquals("船闸调度", ((TextView) activity.findViewById(R.id.text_bar_title)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // This tile selects the tab at index 4, not the first tab.
        assertEquals(4, pager.getCurrentItem());
        // The tab's fragment is found by its news_type argument, 6, the type this tile opens.
        NewsFragment tab = (NewsFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "6".equals(f.getArguments().getString("news_type"))).findFirst().get();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        // A full first page of the type's news, newest first; the one with a picture uses the picture row.
        waitFor(() -> adapter.getData().size() == 10);
        // 511 is the newest item of this type. The article URL checked at the end carries the same
        // id.
        assertEquals("511", adapter.getData().get(0).getId());
        list.scrollToPosition(8);
        waitFor(() -> list.findViewHolderForAdapterPosition(8) != null);
        // Position 8 is a picture row and position 7 a plain row; they are told apart by whether
        // the row view has an img child.
        assertNotNull(list.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.img));
        assertNull(list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.img));
        // Scrolling to the end asks for the second page; when that fails, the retry footer asks for
        // it again, and the short page ends paging.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Idling 100 ms first lets pending main-looper work run. failing then performs the scroll
        // and must leave the load-more status at Fail.
        failing(() -> list.scrollToPosition(adapter.getItemCount() - 1),
                () -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // loadMoreToLoading is the retry the footer makes. The retried page holds one item, so 10
        // plus 1 gives 11, and because it is short the status becomes End.
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> adapter.getData().size() == 11
                && adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        // A row opens its article.
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(adapter.getData().get(0).getTitle(), ((TextView) first.findViewById(R.id.text_xwmc)).getText().toString());
        // Clicking the first row opens WebActivity with the detail URL for its id.
        first.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://api.shipnews.example/api//newsDetail?aid=511", article.getStringExtra("url"));
    }

    @Test
    public void typeListRetriesAFailedPage() {
        // Opens the single-type list directly with news_type 6, without the tabs. Its first page
        // must also hold 10 items, and failedPageComesOnRetry expects 11 once the failed second
        // page is retried.
        ItemNewsActivity activity = Robolectric.buildActivity(ItemNewsActivity.class,
                new Intent().putExtra("news_type", "6")).setup().get();
        NewsAdapter adapter = (NewsAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        waitFor(() -> adapter.getData().size() == 10);
        failedPageComesOnRetry(adapter, 11);
    }
}
