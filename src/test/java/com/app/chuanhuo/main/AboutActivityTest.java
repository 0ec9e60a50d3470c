/*
 * Checks that the About screen shows the app version, and that each agreement link starts
 * `WebActivity` with its page address in the `url` extra. Uses the `text` and `started` helpers
 * from `MainActivityTest`.
 */
package com.app.chuanhuo.main;

import android.content.Intent;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ServerTestBase;
import com.app.chuanhuo.common.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.app.chuanhuo.main.MainActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The About screen, opened from the Mine tab. */
public class AboutActivityTest extends ServerTestBase {

    @Test
    public void showsTheVersionAndOpensBothAgreements() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V2.6.0.2", text(activity, R.id.tv_version));
        activity.findViewById(R.id.text_agreement_yhxy).performClick();
        // `started` takes the expected class and yields the started Intent, whose `url` extra is
        // then read.
        Intent terms = started(activity, WebActivity.class);
        assertEquals("http://www.shipping-info.example/yonghuxieyi.html", terms.getStringExtra("url"));
        activity.findViewById(R.id.text_agreement_yszc).performClick();
        assertEquals("http://www.shipping-info.example/yingsizhengce.html", started(activity, WebActivity.class).getStringExtra("url"));
    }
}
