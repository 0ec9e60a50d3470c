/*
 * Checks how the two web screens get their title and URL. The title can come from a home tile's
 * intent, or from the page's own title when the intent carries none. The agreement link in the
 * first-start popup opens WebNoTbsActivity.
 */
package com.app.chuanhuo.common;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ServerTestBase;
import com.app.chuanhuo.common.ui.WebActivity;
import com.app.chuanhuo.common.ui.WebNoTbsActivity;
import com.app.chuanhuo.main.MainActivity;
import com.app.chuanhuo.news.NewsTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends ServerTestBase {

    /**
     * Both web screens show the page title in the bar's title view, so this one reader serves them
     * both.
     */
    private static String title(WebActivity web) {
        return ((TextView) web.findViewById(R.id.text_bar_title)).getText().toString();
    }

    private static WebView page(WebActivity web) {
        return web.findViewById(R.id.web_view);
    }

    @Test
    public void homeTileOpensItsUrlWithItsTitle() {
        // The tile's intent gives the screen its title, which is checked against the tile label
        // below.
        Intent intent = NewsTest.tapHomeTile("水情信息");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("水情信息", title(web));
        assertEquals("http://www.cjcyw.com/shuiwen.php", shadowOf(page(web)).getLastLoadedUrl());
        // A page opened with no title (a news article) takes the page's own title.
        WebActivity article = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "http://api.shipnews.example/api//newsDetail?aid=101")).setup().get();
        // Robolectric loads no real page, so the chrome client's title callback is invoked by
        // hand.
        shadowOf(page(article)).getWebChromeClient().onReceivedTitle(page(article), "长江干线港口货物吞吐量稳步增长");
        assertEquals("长江干线港口货物吞吐量稳步增长", title(article));
    }

    @Test
    public void agreementAtFirstStartOpensInTheNoX5Page() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The agreement popup appears after the main screen has set up, so the test waits for it
        // instead of reading it at once.
        waitFor(() -> shadowOf(main.getApplication()).getLatestPopupWindow() != null);
        PopupWindow agreement = shadowOf(main.getApplication()).getLatestPopupWindow();
        // The user-agreement link starts WebNoTbsActivity rather than WebActivity, as the
        // component check below confirms.
        agreement.getContentView().findViewById(R.id.text_agreement_yhxy).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebNoTbsActivity.class.getName(), intent.getComponent().getClassName());
        WebNoTbsActivity web = Robolectric.buildActivity(WebNoTbsActivity.class, intent).setup().get();
        assertEquals("用户协议", title(web));
        assertEquals("http://www.shipping-info.example/yonghuxieyi.html", shadowOf(page(web)).getLastLoadedUrl());
    }
}
