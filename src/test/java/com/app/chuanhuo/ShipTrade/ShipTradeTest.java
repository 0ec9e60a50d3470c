/*
 * Drives the ship-trade screens end to end against the test server. Each test seeds trades for a
 * fresh logged-in user through the trade helper, opens ShipTradeActivity in manage mode and
 * follows one tab's list into the edit and detail screens. The edit screen's result is replayed
 * into the list activity with receiveResult, and the test then waits for the tab to reload. As the
 * tests use them, trade type 9 lands in tab 0, type 10 in tab 1 and type 12 in tab 3.
 */
package com.app.chuanhuo.ShipTrade;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ShipTrade.model.ShipTradePublishRequest;
import com.app.chuanhuo.dictionary.Dictionary;
import com.app.chuanhuo.login.LoginActivity;
import com.app.chuanhuo.shipRecord.Screens;
import com.app.chuanhuo.shipRecord.ShipRecordDetailActivity;
import com.app.chuanhuo.shipRecord.model.ShipRecordListModel;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShipTradeTest extends Screens {

    @Test
    public void sellTradePublishedFromMyTradesNamesItsShip() throws Exception {
        loginAs(newPhone());
        loadDictionaries();
        shipRecord("海鸥号");
        trade("9", "旧船", "1434326400", false);
        // The manage extra opens the current user's own trades. The market screen opened further
        // down has no manage extra, and its rows hide their manage controls.
        ShipTradeActivity trades = open(ShipTradeActivity.class, new Intent().putExtra("manage", true));
        View sell = tab(trades, 0);
        assertTrue(tabMargin(trades) > 0);
        // The build time given to trade is in seconds, and the row shows it as a year-month
        // string.
        waitFor(() -> "2015-06".equals(text(row(list(sell), 0), R.id.tv_build_time)));

        sell.findViewById(R.id.img_publish).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(trades).getNextStartedActivityForResult();
        // The edit screen is started for a result with request code 9. It finishes with code
        // 10000, which is what the list is handed below.
        assertEquals(9, toEdit.requestCode);
        ShipTradeEditActivity edit = open(ShipTradeEditActivity.class, toEdit.intent);
        // On the sell tab the first field is keyed by ship name. In the wanted tab of the next
        // test the same field is keyed by title instead.
        assertEquals("船名", text(edit, R.id.text_cm_key));
        // pickShip returns the chosen ship record. Its aid is what the detail screen must hand on
        // when the name is tapped.
        ShipRecordListModel ship = pickShip(edit, R.id.text_cm_value);
        assertEquals("海鸥号", text(edit, R.id.text_cm_value));
        assertEquals("南京", text(edit, R.id.edit_sscs_value));
        assertEquals("散货船", ((Dictionary) ((Spinner) edit.findViewById(R.id.spinner_cblx_value)).getSelectedItem()).getLabel());
        ((EditText) edit.findViewById(R.id.edit_bj_value)).setText("85");
        submit(edit);
        waitFor(edit::isFinishing);
        assertEquals(10000, shadowOf(edit).getResultCode());

        // Robolectric does not pass the edit screen's result back by itself, so it is replayed
        // here to make the tab reload.
        shadowOf(trades).receiveResult(toEdit.intent, 10000, null);
        // Row 0 becomes the newly published trade, and unlike the seeded row its build time is
        // empty.
        waitFor(() -> "海鸥号".equals(text(row(list(sell), 0), R.id.tv_name)));
        assertEquals("", text(row(list(sell), 0), R.id.tv_build_time));
        assertEquals("60", text(row(list(sell), 0), R.id.tv_length));
        View market = tab(open(ShipTradeActivity.class, new Intent().putExtra("title", "船舶交易")), 0);
        waitFor(() -> "海鸥号".equals(text(row(list(market), 0), R.id.tv_name)));
        assertEquals(View.GONE, row(list(market), 0).findViewById(R.id.layout_manage).getVisibility());
        row(list(sell), 0).performClick();
        ShipTradeDetailActivity detail = open(ShipTradeDetailActivity.class, shadowOf(trades).getNextStartedActivity());
        // The price entered as 85 is shown with the 万元 unit appended.
        waitFor(() -> "85万元".equals(text(detail, R.id.tv_price)));
        assertEquals("海鸥号", text(detail, R.id.tv_name));
        assertEquals("散货船", text(detail, R.id.tv_ship_type));
        // The queue is cleared so that the next started activity read below is the one started by
        // the name tap, not an earlier one.
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.tv_name).performClick();
        Intent toShip = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShipRecordDetailActivity.class.getName(), toShip.getComponent().getClassName());
        // Tapping the ship name opens its ship record, identified by the aid of the ship picked in
        // the form.
        assertEquals(ship.getAid(), toShip.getStringExtra("aid"));
    }

    @Test
    public void editFromTheWantedTabKeepsTitleAndPhotoAndRefreshesTheTab() throws Exception {
        loginAs(newPhone());
        loadDictionaries();
        trade("10", "求购散货船一艘", "0", true);
        ShipTradeActivity trades = open(ShipTradeActivity.class, new Intent().putExtra("manage", true));
        View wanted = tab(trades, 1);
        waitFor(() -> data(list(wanted)).size() == 1);
        row(list(wanted), 0).findViewById(R.id.tv_edit).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(trades).getNextStartedActivityForResult();
        ShipTradeEditActivity edit = open(ShipTradeEditActivity.class, toEdit.intent);
        waitFor(() -> "求购散货船一艘".equals(text(edit, R.id.edit_cm_value)));
        assertEquals("交易编辑", text(edit, R.id.text_bar_title));
        assertEquals("标题", text(edit, R.id.text_cm_key));
        assertTrue(((RadioButton) edit.findViewById(R.id.radio_qg)).isChecked());
        // The test waits until the trade's single photo has been loaded into the photo adapter
        // before saving. The detail screen later still lists exactly one item.
        waitFor(() -> row(list(edit), 0) != null && edit.addPhotoAdapter.getInputStreamHashMap().size() == 1);
        // Month 3 appears in the row as the zero-padded 03.
        pickMonth(edit, R.id.text_jzrq_value, 2012, 3);
        ((EditText) edit.findViewById(R.id.edit_zd_value)).setText("900");
        submit(edit);
        waitFor(edit::isFinishing);

        shadowOf(trades).receiveResult(toEdit.intent, 10000, null);
        waitFor(() -> "900".equals(text(row(list(wanted), 0), R.id.tv_weight)));
        assertEquals("2012-03", text(row(list(wanted), 0), R.id.tv_build_time));
        row(list(wanted), 0).performClick();
        ShipTradeDetailActivity detail = open(ShipTradeDetailActivity.class, shadowOf(trades).getNextStartedActivity());
        waitFor(() -> "求购散货船一艘".equals(text(detail, R.id.tv_name)));
        // A single item in the detail list shows that the photo survived the edit.
        assertEquals(1, list(detail).getAdapter().getItemCount());
    }

    @Test
    public void myTradesNeedLoginAndPageToTheEnd() throws Exception {
        ShipTradeActivity trades = open(ShipTradeActivity.class, new Intent().putExtra("manage", true));
        View sell = tab(trades, 0);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toast record makes the second wait see a toast raised by the pull, not the
        // one from opening the screen.
        ShadowToast.reset();
        pull(sell);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // Without a login, the pull must not leave the refresh spinner running.
        assertFalse(refreshing(sell));
        assertEquals(LoginActivity.class.getName(), shadowOf(trades).getNextStartedActivity().getComponent().getClassName());

        String phone = newPhone();
        loginAs(phone);
        // Eleven trades are one more than the first page of ten, so a second page is needed.
        for (int i = 0; i < 11; i++) {
            trade("12", "求租" + i, "0", false);
        }
        View rentWanted = tab(trades, 3);
        waitFor(() -> data(list(rentWanted)).size() == 10);
        // The session is lost around the first load-more call, so that page fails and the module
        // reports Fail instead of End.
        loseSession(phone, () -> adapter(list(rentWanted)).getLoadMoreModule().loadMoreToLoading());
        assertEquals(LoadMoreStatus.Fail, adapter(list(rentWanted)).getLoadMoreModule().getLoadMoreStatus());
        // Asking again once loseSession has returned fetches the 11th row, and the module reports
        // End because nothing remains.
        adapter(list(rentWanted)).getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> data(list(rentWanted)).size() == 11);
        assertEquals(LoadMoreStatus.End, adapter(list(rentWanted)).getLoadMoreModule().getLoadMoreStatus());
    }

    /** A trade of the logged-in user: type 9-12, name or title, build time in seconds. */
    private static void trade(String type, String name, String nianfen, boolean photo) throws Exception {
        // Ship type 1, tonnage 1200, quote 80 and end time 0 are the same for every seeded trade.
        // Tests vary only the trade type, name, build time and whether a photo goes with the post.
        ShipTradePublishRequest request = new ShipTradePublishRequest();
        request.setTradeType(type);
        request.setChuanming(name);
        request.setChuanxing("1");
        request.setDunwei("1200");
        request.setNianfen(nianfen);
        request.setBaojia("80");
        request.setEndtime("0");
        post("trade/publish", request, photo);
    }
}
