/*
 * Robolectric tests of the membership purchase flow, run against the server that ServerTestBase
 * starts. Each test registers a fresh account. The first walks from the mine tab's upgrade button
 * through the plan grid to the checkout, and the second pays by Alipay and checks that the account
 * stays non-VIP. The third submits by WeChat, then drives WXPayEntryActivity with cancel and
 * success results to show that only success closes the checkout. The helpers open a loaded
 * checkout, tap submit past its one-second guard, build the result intent the WeChat SDK accepts,
 * and open the mine tab once it shows the user.
 */
package com.app.chuanhuo.Pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ServerTestBase;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.main.MainActivity;
import com.app.chuanhuo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends ServerTestBase {

    @Test
    public void plansFromMineTabOpenCheckoutWithTheYearPlan() {
        // A new phone each time keeps membership state from other tests out of this one.
        loginAs(newPhone());
        Fragment mine = openMine();
        mine.getView().findViewById(R.id.tv_upgrade).performClick();
        Intent next = shadowOf(mine.getActivity()).getNextStartedActivity();
        MembershipUpgradeActivity plans = Robolectric.buildActivity(MembershipUpgradeActivity.class, next).setup().get();
        RecyclerView grid = plans.findViewById(R.id.recyclerView);
        // Plans arrive over HTTP, so the test waits until all four are bound.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Robolectric does not lay views out by itself. Measuring and laying out at 1080x1920
        // makes the grid create the child views that are read below.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        View chosen = null;
        // Keeps the last child marked selected, the plan preselected on opening.
        for (int i = 0; i < grid.getChildCount(); i++) {
            chosen = grid.getChildAt(i).isSelected() ? grid.getChildAt(i) : chosen;
        }
        assertEquals("一年会员", ((TextView) chosen.findViewById(R.id.tv_name)).getText().toString());

        plans.findViewById(R.id.tv_submit).performClick();
        Intent pay = shadowOf(plans).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // "4" is the typeid of the one-year plan, the same value checkout() passes.
        assertEquals("4", pay.getStringExtra("typeid"));
        assertTrue(plans.isFinishing());
    }

    @Test
    public void alipayAnswersUnpaidAndGrantsNoMembership() {
        String phone = newPhone();
        loginAs(phone);
        PayActivity pay = checkout().get();
        assertEquals("一年会员", ((TextView) pay.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("268元", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        pay.findViewById(R.id.radio_alipay).performClick();
        submit(pay);
        // The unpaid answer shows only as this toast, and the checkout stays open.
        waitFor(() -> "已取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        // The mine tab still hides the VIP days row and badge, so no membership was granted.
        Fragment mine = openMine();
        assertEquals(View.GONE, mine.getView().findViewById(R.id.ly_vip_days).getVisibility());
        assertEquals(View.INVISIBLE, mine.getView().findViewById(R.id.tv_vip).getVisibility());
    }

    @Test
    public void wechatResultScreenClosesTheCheckoutOnSuccessOnly() {
        loginAs(newPhone());
        ActivityController<PayActivity> checkout = checkout();
        PayActivity pay = checkout.get();
        // No radio is tapped, so this submit goes through the default WeChat option.
        submit(pay);
        // The order reaches WeChat's SDK, which finds no WeChat here and sends nothing.
        waitFor(() -> !ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").isEmpty());
        assertFalse(pay.isFinishing());

        // -2 is the SDK's user-cancel code: the screen shows the fail layout, and closing it
        // starts nothing.
        WXPayEntryActivity failed = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(-2)).setup().get();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.layout_fail).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.layout_success).getVisibility());
        failed.findViewById(R.id.tv_fail).performClick();
        assertTrue(failed.isFinishing());
        assertEquals(null, shadowOf(failed).getNextStartedActivity());

        // 0 is the SDK's success code.
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(0)).setup().get();
        assertEquals(View.VISIBLE, paid.findViewById(R.id.layout_success).getVisibility());
        paid.findViewById(R.id.tv_success).performClick();
        Intent back = shadowOf(paid).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(pay.isFinishing());
        // The checkout finishes only after the intent reaches it through onNewIntent, which
        // newIntent delivers here.
        checkout.newIntent(back);
        assertTrue(pay.isFinishing());
        for (ShadowLog.LogItem made : ShadowLog.getLogsForTag("MicroMsg.PaySdk.WXFactory")) {
            // The comma after the id makes this an exact match, so a longer id that merely starts
            // with APP_ID fails.
            assertTrue(made.msg, made.msg.startsWith("createWXAPI, appId = " + Constants.APP_ID + ","));
        }
    }

    /** The checkout for the one-year plan, its order shown. */
    private static ActivityController<PayActivity> checkout() {
        // setup() runs the activity through create, start and resume.
        ActivityController<PayActivity> checkout = Robolectric.buildActivity(PayActivity.class,
                new Intent().putExtra("typeid", "4")).setup();
        TextView order = checkout.get().findViewById(R.id.tv_order);
        // The order number is fetched from the server, so a filled tv_order means the checkout is
        // ready to pay.
        waitFor(() -> order.getText().length() > 0);
        return checkout;
    }

    /** Taps 购买并支付, which drops taps within a second of the last one. */
    private static void submit(PayActivity pay) {
        try {
            // Both the wall clock and Robolectric's SystemClock are moved past one second, so the
            // guard passes whichever clock it reads.
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001));
        pay.findViewById(R.id.tv_submit).performClick();
    }

    /** The intent WeChat starts the result screen with, as its SDK reads it. */
    private static Intent fromWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String wechat = "com.tencent.mm";
        // The extras imitate a result sent by the WeChat app. The checksum comes from the SDK's
        // own helper for this package and version 1, so the SDK accepts the intent as genuine.
        return new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 1, wechat));
    }

    private static Fragment openMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        // Runs the fragment transaction that the tab click posts, so the "mine" fragment exists
        // before it is looked up.
        shadowOf(getMainLooper()).idle();
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("mine");
        String phone = App.getInstance().getLoginUser().getShouji();
        // A matching phone number shows the tab has loaded the logged-in user's data.
        waitFor(() -> phone.equals(((TextView) mine.getView().findViewById(R.id.tv_phone)).getText().toString()));
        return mine;
    }
}
