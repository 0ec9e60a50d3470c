/*
 * Robolectric tests for the special-line screens: LineActivity with its ship tab (0) and goods tab
 * (1), LineEditActivity for publishing and editing, and LineDetailActivity. Lines are either
 * published through the form or posted directly to zhuanxian/publish. A form's result is handed
 * back to the list with receiveResult so the tab reloads. The form's title and its first required
 * field follow the kind of line, and the last test covers the logged-out state and paging.
 */
package com.app.chuanhuo.line;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.chuanhuo.R;
import com.app.chuanhuo.line.model.LineRequest;
import com.app.chuanhuo.login.LoginActivity;
import com.app.chuanhuo.shipRecord.Screens;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LineTest extends Screens {

    @Test
    public void shipLinePublishedFromItsTabShowsThePickedShip() throws Exception {
        loginAs(newPhone());
        loadDictionaries();
        shipRecord("长江一号");
        // Every test here passes "manage"; this one opens with syzx_type "1" and works in the ship
        // tab, the next with "2" and the goods tab.
        LineActivity lines = open(LineActivity.class, new Intent().putExtra("manage", true).putExtra("syzx_type", "1"));
        View ship = tab(lines, 0);
        assertTrue(tabMargin(lines) > 0);
        ship.findViewById(R.id.img_publish).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(lines).getNextStartedActivityForResult();
        // The tab's publish button starts the form for a result with request code 9.
        assertEquals(9, toEdit.requestCode);
        LineEditActivity edit = open(LineEditActivity.class, toEdit.intent);
        assertEquals("船源专线发布", text(edit, R.id.text_bar_title));
        submit(edit);
        // An empty ship-line form is rejected first for the missing ship.
        assertEquals("请选择船源", ShadowToast.getTextOfLatestToast());
        pickShip(edit, R.id.tv_name_ship);
        pickCity(edit, R.id.tv_start, "南京");
        pickCity(edit, R.id.tv_end, "上海");
        ((Spinner) edit.findViewById(R.id.spinner_line_type)).setSelection(1);
        ((EditText) edit.findViewById(R.id.tv_remark)).setText("每周一班");
        submit(edit);
        waitFor(edit::isFinishing);
        assertEquals(10000, shadowOf(edit).getResultCode());

        shadowOf(lines).receiveResult(toEdit.intent, 10000, null);
        waitFor(() -> data(list(ship)).size() == 1);
        assertEquals("长江一号", text(row(list(ship), 0), R.id.tv_name));
        assertEquals("上海", text(row(list(ship), 0), R.id.tv_end));
        row(list(ship), 0).performClick();
        LineDetailActivity detail = open(LineDetailActivity.class, shadowOf(lines).getNextStartedActivity());
        // Spinner position 1, chosen in the form, shows in the detail as 直达 once the detail has
        // loaded.
        waitFor(() -> "直达".equals(text(detail, R.id.tv_line_type)));
        assertEquals("南京", text(detail, R.id.tv_start));
        assertEquals("每周一班", text(detail, R.id.tv_remark));
    }

    @Test
    public void goodsLineFromTheTitleButtonThenEditedFromItsTab() throws Exception {
        loginAs(newPhone());
        loadDictionaries();
        LineActivity lines = open(LineActivity.class, new Intent().putExtra("manage", true).putExtra("syzx_type", "2"));
        View goods = tab(lines, 1);
        // Opened with syzx_type "2", the title bar's right button starts the goods version of the
        // form.
        lines.findViewById(R.id.bar_right).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(lines).getNextStartedActivityForResult();
        assertEquals(LineEditActivity.class.getName(), toEdit.intent.getComponent().getClassName());
        LineEditActivity edit = open(LineEditActivity.class, toEdit.intent);
        assertEquals("货源专线发布", text(edit, R.id.text_bar_title));
        submit(edit);
        // The goods form rejects an empty submit because the name is missing, not a ship.
        assertEquals("货源名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.tv_name_goods)).setText("钢材专线");
        submit(edit);
        waitFor(edit::isFinishing);
        shadowOf(lines).receiveResult(toEdit.intent, 10000, null);
        waitFor(() -> data(list(goods)).size() == 1);

        // A row's edit button opens the form for a result, filled from the server and titled as an
        // edit.
        row(list(goods), 0).findViewById(R.id.tv_edit).performClick();
        ShadowActivity.IntentForResult toChange = shadowOf(lines).getNextStartedActivityForResult();
        LineEditActivity change = open(LineEditActivity.class, toChange.intent);
        waitFor(() -> "钢材专线".equals(text(change, R.id.tv_name_goods)));
        assertEquals("货源专线编辑", text(change, R.id.text_bar_title));
        ((EditText) change.findViewById(R.id.tv_name_goods)).setText("钢材专线二");
        submit(change);
        waitFor(change::isFinishing);
        shadowOf(lines).receiveResult(toChange.intent, 10000, null);
        waitFor(() -> "钢材专线二".equals(text(row(list(goods), 0), R.id.tv_name)));
        row(list(goods), 0).performClick();
        LineDetailActivity detail = open(LineDetailActivity.class, shadowOf(lines).getNextStartedActivity());
        waitFor(() -> "钢材专线二".equals(text(detail, R.id.tv_name)));
        // No line type was picked for this goods line, so the detail leaves that field empty.
        assertEquals("", text(detail, R.id.tv_line_type));
    }

    @Test
    public void myLinesNeedLoginAndPageToTheEnd() throws Exception {
        // There is no login yet, so opening the ship tab already toasts 请先登录.
        LineActivity lines = open(LineActivity.class, new Intent().putExtra("manage", true).putExtra("syzx_type", "1"));
        View ship = tab(lines, 0);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast record lets the next wait see only the toast that the pull causes.
        ShadowToast.reset();
        pull(ship);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The refused pull must not leave the refresh indicator running, and the screen has
        // started LoginActivity.
        assertFalse(refreshing(ship));
        assertEquals(LoginActivity.class.getName(), shadowOf(lines).getNextStartedActivity().getComponent().getClassName());

        String phone = newPhone();
        loginAs(phone);
        // Eleven goods lines give a full first page of ten plus one line on the second page.
        for (int i = 0; i < 11; i++) {
            LineRequest request = new LineRequest();
            request.setTitle("货" + i);
            post("zhuanxian/publish", request, false);
        }
        View goods = tab(lines, 1);
        pull(goods);
        waitFor(() -> data(list(goods)).size() == 10);
        // Load-more fails while the session is lost; the retry after the session is back gets the
        // eleventh line and reaches End.
        loseSession(phone, () -> adapter(list(goods)).getLoadMoreModule().loadMoreToLoading());
        assertEquals(LoadMoreStatus.Fail, adapter(list(goods)).getLoadMoreModule().getLoadMoreStatus());
        adapter(list(goods)).getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> data(list(goods)).size() == 11);
        assertEquals(LoadMoreStatus.End, adapter(list(goods)).getLoadMoreModule().getLoadMoreStatus());
    }
}
