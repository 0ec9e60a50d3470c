/*
 * Robolectric tests of the ship record screens: the managed list, the edit form, the detail page
 * and the ship picker, all working on records stored on the server. Each test logs in a freshly
 * made phone number, so its list starts empty or holds only what the test itself created. Records
 * are made either by the edit form or directly with shipRecord, and the tests then read them back
 * through the screens. Robolectric does not pass a started screen's result back by itself, so each
 * test opens the child screen, lets it finish, and hands its result code to the parent with
 * receiveResult.
 */
package com.app.chuanhuo.shipRecord;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.login.LoginActivity;
import com.app.chuanhuo.shipRecord.model.ShipRecordListModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShipRecordTest extends Screens {

    @Test
    public void recordAddedFromTheEmptyNoticeShowsInListAndDetail() throws Exception {
        loginAs(newPhone());
        loadDictionaries();
        // The "manage" extra opens the list in its managing form, which the tests rely on for the
        // empty notice, the edit button and the detail tap.
        ShipRecordActivity records = open(ShipRecordActivity.class, new Intent().putExtra("manage", true));
        waitFor(() -> records.findViewById(R.id.text_notice).getVisibility() == View.VISIBLE);
        // A new user has no records, so the notice is shown, and tapping it starts the edit screen
        // for a result with request code 9.
        records.findViewById(R.id.text_notice).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(records).getNextStartedActivityForResult();
        assertEquals(9, toEdit.requestCode);
        ShipRecordEditActivity edit = open(ShipRecordEditActivity.class, toEdit.intent);
        // The form checks the name before the tonnage: an empty form is refused with 请填写船名, and
        // once the name is filled it is refused with 请填写装货吨位.
        submit(edit);
        assertEquals("请填写船名", ShadowToast.getTextOfLatestToast());
        fill(edit, R.id.edit_cm_value, "苏航货1号");
        submit(edit);
        assertEquals("请填写装货吨位", ShadowToast.getTextOfLatestToast());
        fill(edit, R.id.text_zd_value, "1500");
        fill(edit, R.id.edit_zjgl_value, "300");
        ((Spinner) edit.findViewById(R.id.spinner_cblx_value)).setSelection(1);
        // The month picked here shows in the list row as 2015-06.
        pickMonth(edit, R.id.text_jzrq_value, 2015, 6);
        // radio_hz and radio_yb show on the detail page as 后置 and 雨布.
        edit.findViewById(R.id.radio_hz).performClick();
        edit.findViewById(R.id.radio_yb).performClick();
        submit(edit);
        waitFor(edit::isFinishing);
        // A saved form finishes with result code 10000, the code the list is then answered with.
        assertEquals(10000, shadowOf(edit).getResultCode());

        // The list is answered with no data; it must reload from the server to reach one row.
        shadowOf(records).receiveResult(toEdit.intent, 10000, null);
        waitFor(() -> data(list(records)).size() == 1);
        // The notice becomes INVISIBLE, not GONE, once the list has a row.
        assertEquals(View.INVISIBLE, records.findViewById(R.id.text_notice).getVisibility());
        assertEquals("2015-06", text(row(list(records), 0), R.id.tv_build_time));
        row(list(records), 0).performClick();
        ShipRecordDetailActivity detail = open(ShipRecordDetailActivity.class, shadowOf(records).getNextStartedActivity());
        waitFor(() -> "苏航货1号".equals(text(detail, R.id.tv_name)));
        assertEquals("散货船", text(detail, R.id.text_cblx_value));
        assertEquals("后置", text(detail, R.id.text_jsswz_value));
        assertEquals("雨布", text(detail, R.id.text_fcsb_value));
        // No unit was picked, so the power shows as 300 followed by the screen's default unit, KW.
        assertEquals("300KW", text(detail, R.id.text_zjgl_value));
    }

    @Test
    public void editShowsTheSavedChoicesAndTellsWhySaveFailed() throws Exception {
        String phone = newPhone();
        loginAs(phone);
        loadDictionaries();
        // The record is made directly through the server before the list opens, so the list's
        // first load finds it.
        shipRecord("镇江货2号");
        ShipRecordActivity records = open(ShipRecordActivity.class, new Intent().putExtra("manage", true));
        waitFor(() -> data(list(records)).size() == 1);
        row(list(records), 0).findViewById(R.id.tv_edit).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(records).getNextStartedActivityForResult();
        ShipRecordEditActivity edit = open(ShipRecordEditActivity.class, toEdit.intent);
        waitFor(() -> "镇江货2号".equals(text(edit, R.id.edit_cm_value)));
        assertEquals("船舶档案编辑", text(edit, R.id.text_bar_title));
        // The codes that shipRecord stores come back as spinner item 1 and the 前置 and 手动棚架 radios.
        assertEquals(1, ((Spinner) edit.findViewById(R.id.spinner_cblx_value)).getSelectedItemPosition());
        assertTrue(((RadioButton) edit.findViewById(R.id.radio_qz)).isChecked());
        assertTrue(((RadioButton) edit.findViewById(R.id.radio_sdpj)).isChecked());
        fill(edit, R.id.text_zd_value, "1800");
        // With the session gone, the first submit gets 请先登录, starts LoginActivity and leaves the
        // form open with its edits; after the login inside loseSession the same form saves.
        loseSession(phone, () -> submit(edit));
        assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertFalse(edit.isFinishing());
        submit(edit);
        waitFor(edit::isFinishing);

        shadowOf(records).receiveResult(toEdit.intent, 10000, null);
        // The row's tonnage changes from 1200 to 1800 only after the list reloads.
        waitFor(() -> "1800".equals(text(row(list(records), 0), R.id.tv_weight)));
    }

    @Test
    public void detailShowsTheFullPhoneOnceContactIsUnlocked() throws Exception {
        String owner = newPhone();
        loginAs(owner);
        shipRecord("扬州货3号");
        ShipRecordActivity records = open(ShipRecordActivity.class, new Intent().putExtra("manage", true));
        waitFor(() -> data(list(records)).size() == 1);
        row(list(records), 0).performClick();
        // The detail intent is taken while the owner is logged in and is opened below as a second
        // user.
        Intent toDetail = shadowOf(records).getNextStartedActivity();

        loginAs(newPhone());
        ShipRecordDetailActivity detail = open(ShipRecordDetailActivity.class, toDetail);
        waitFor(() -> "扬州货3号".equals(text(detail, R.id.tv_name)));
        // The other user first sees the phone masked: for an 11-digit number, the first three
        // digits, four stars, then the last four.
        assertEquals(owner.substring(0, 3) + "****" + owner.substring(7), text(detail, R.id.tv_phone));
        // Tapping tv_detail unlocks the contact, after which the page shows the full number.
        detail.findViewById(R.id.tv_detail).performClick();
        waitFor(() -> owner.equals(text(detail, R.id.tv_phone)));
    }

    @Test
    public void pickerOffersToAddARecordAndHandsThePickBack() throws Exception {
        loginAs(newPhone());
        loadDictionaries();
        // The picker opened with an empty intent shows the empty notice for a new user.
        ShipSelectActivity select = open(ShipSelectActivity.class, new Intent());
        waitFor(() -> select.findViewById(R.id.text_notice).getVisibility() == View.VISIBLE);
        // The publish image starts the edit form for a result, and the picker reloads once it is
        // answered.
        select.findViewById(R.id.img_publish).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(select).getNextStartedActivityForResult();
        ShipRecordEditActivity edit = open(ShipRecordEditActivity.class, toEdit.intent);
        fill(edit, R.id.edit_cm_value, "泰州货4号");
        fill(edit, R.id.text_zd_value, "900");
        submit(edit);
        waitFor(edit::isFinishing);

        shadowOf(select).receiveResult(toEdit.intent, 10000, null);
        waitFor(() -> data(list(select)).size() == 1);
        row(list(select), 0).performClick();
        // Tapping a row answers with code 10000 and the picked record under "ship", and closes the
        // picker.
        assertEquals(10000, shadowOf(select).getResultCode());
        assertEquals("泰州货4号", ((ShipRecordListModel) shadowOf(select).getResultIntent().getSerializableExtra("ship")).getChuanming());
        assertTrue(select.isFinishing());
    }

    @Test
    public void aFailedPageIsAskedForAgainInTheListAndThePicker() throws Exception {
        loginAs(newPhone());
        // Eleven records fill a first page of 10 and leave one more for a second page.
        for (int i = 0; i < 11; i++) {
            shipRecord("苏货" + i);
        }
        ShipRecordActivity records = open(ShipRecordActivity.class, new Intent().putExtra("manage", true));
        ShipSelectActivity select = open(ShipSelectActivity.class, new Intent());
        // Both screens are opened before the loop, and the same paging check runs on each list in
        // turn.
        for (RecyclerView list : new RecyclerView[]{list(records), list(select)}) {
            waitFor(() -> data(list).size() == 10);
            failedPageComesOnRetry(adapter(list), 11);
        }
    }

    /**
     * The cast holds only while every id passed here, text_zd_value included, is an EditText.
     */
    private static void fill(ShipRecordEditActivity edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }
}
