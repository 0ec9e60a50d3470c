/*
 * Robolectric tests that drive the part list (IngredientActivity), its form
 * (IngredientEditActivity) and its detail screen end to end against the server. Each test logs in
 * with a fresh phone number and creates parts either through the form or directly with part(). The
 * form is opened from the intent the list started for a result. That result is handed back with
 * receiveResult so the list reloads, and then a row opens the detail screen.
 */
package com.app.chuanhuo.ingredient;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ingredient.model.IngredientRequest;
import com.app.chuanhuo.shipRecord.Screens;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class IngredientTest extends Screens {

    @Test
    public void partPublishedFromMyPartsShowsInListAndDetail() throws Exception {
        loginAs(newPhone());
        IngredientActivity parts = open(IngredientActivity.class, new Intent().putExtra("manage", true));
        parts.findViewById(R.id.img_publish).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(parts).getNextStartedActivityForResult();
        // The form is started for a result with request code 9, and this same intent is later
        // handed back to the list.
        assertEquals(9, toEdit.requestCode);
        IngredientEditActivity edit = open(IngredientEditActivity.class, toEdit.intent);
        // An empty form is rejected with a toast naming the missing part name.
        submit(edit);
        assertEquals("请填写物料名称", ShadowToast.getTextOfLatestToast());
        fill(edit, R.id.text_wlmc_value, "柴油滤芯");
        fill(edit, R.id.text_wplb_value, "滤清器");
        fill(edit, R.id.text_jg_value, "35");
        fill(edit, R.id.text_gydd_value, "镇江");
        // The month argument counts from zero, so 0 becomes 01 in the shown date.
        pickDate(edit, R.id.text_yxq_value, 2027, 0, 15);
        assertEquals("2027-01-15", text(edit, R.id.text_yxq_value));
        addPhoto(edit);
        assertEquals(1, edit.photoList.size());
        submit(edit);
        waitFor(edit::isFinishing);
        assertEquals(10000, shadowOf(edit).getResultCode());

        // Feeding the form's result back is what makes the list reload, which the next wait
        // depends on.
        shadowOf(parts).receiveResult(toEdit.intent, 10000, null);
        waitFor(() -> data(list(parts)).size() == 1);
        assertEquals("柴油滤芯", text(row(list(parts), 0), R.id.tv_name));
        assertEquals("35", text(row(list(parts), 0), R.id.tv_price));
        row(list(parts), 0).performClick();
        // The row click uses a plain start, so its intent comes from getNextStartedActivity and
        // not from the for-result queue.
        IngredientDetailActivity detail = open(IngredientDetailActivity.class, shadowOf(parts).getNextStartedActivity());
        waitFor(() -> "镇江".equals(text(detail, R.id.tv_address)));
        assertEquals("滤清器", text(detail, R.id.tv_type));
        assertEquals(1, list(detail).getAdapter().getItemCount());
    }

    @Test
    public void editKeepsTheDateAndThePhoto() throws Exception {
        loginAs(newPhone());
        // An end time of 1800000000 seconds is what the form later shows as 2027-01-15.
        part("缆绳", "1800000000", true);
        IngredientActivity parts = open(IngredientActivity.class, new Intent().putExtra("manage", true));
        waitFor(() -> data(list(parts)).size() == 1);
        row(list(parts), 0).findViewById(R.id.tv_edit).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(parts).getNextStartedActivityForResult();
        IngredientEditActivity edit = open(IngredientEditActivity.class, toEdit.intent);
        waitFor(() -> "缆绳".equals(text(edit, R.id.text_wlmc_value)));
        assertEquals("物料配件编辑", text(edit, R.id.text_bar_title));
        assertEquals("2027-01-15", text(edit, R.id.text_yxq_value));
        // The test submits only once the existing photo is listed and its stream is loaded, so the
        // final assertion shows that an edit keeps the photo.
        waitFor(() -> row(list(edit), 0) != null && edit.addPhotoAdapter.getInputStreamHashMap().size() == 1);
        fill(edit, R.id.text_jg_value, "40");
        submit(edit);
        waitFor(edit::isFinishing);

        shadowOf(parts).receiveResult(toEdit.intent, 10000, null);
        waitFor(() -> "40".equals(text(row(list(parts), 0), R.id.tv_price)));
        row(list(parts), 0).performClick();
        IngredientDetailActivity detail = open(IngredientDetailActivity.class, shadowOf(parts).getNextStartedActivity());
        waitFor(() -> "40".equals(text(detail, R.id.tv_price)));
        assertEquals(1, list(detail).getAdapter().getItemCount());
    }

    @Test
    public void searchClearPagingAndALostSession() throws Exception {
        String phone = newPhone();
        loginAs(phone);
        part("甲板漆", "0", true);
        // These ten are published after 甲板漆, so with ten rows to a page 甲板漆 only arrives on the
        // second page.
        for (int i = 0; i < 10; i++) {
            part("缆绳" + i, "0", false);
        }
        IngredientActivity parts = open(IngredientActivity.class, new Intent().putExtra("manage", true));
        waitFor(() -> data(list(parts)).size() == 10);
        ((EditText) parts.findViewById(R.id.ed_search)).setText("漆");
        parts.findViewById(R.id.tv_search).performClick();
        // Only 甲板漆 matches 漆, and because it was published with a photo its row image gets a
        // drawable.
        waitFor(() -> data(list(parts)).size() == 1
                && ((ImageView) row(list(parts), 0).findViewById(R.id.img)).getDrawable() != null);
        parts.findViewById(R.id.img_clear).performClick();
        waitFor(() -> data(list(parts)).size() == 10);
        // Newest first: the part published last heads the list, and because it has no photo its
        // image stays empty.
        assertEquals("缆绳9", text(row(list(parts), 0), R.id.tv_name));
        assertNull(((ImageView) row(list(parts), 0).findViewById(R.id.img)).getDrawable());

        // Load-more runs while the session is lost, so the page request fails and the module ends
        // in Fail.
        loseSession(phone, () -> adapter(list(parts)).getLoadMoreModule().loadMoreToLoading());
        assertEquals(LoadMoreStatus.Fail, adapter(list(parts)).getLoadMoreModule().getLoadMoreStatus());
        // The retry fetches the one remaining part, and with nothing left the module moves to End.
        adapter(list(parts)).getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> data(list(parts)).size() == 11);
        assertEquals(LoadMoreStatus.End, adapter(list(parts)).getLoadMoreModule().getLoadMoreStatus());
        // Even a failed pull-to-refresh must stop the refresh indicator.
        loseSession(phone, () -> pull(parts.getWindow().getDecorView()));
        assertFalse(refreshing(parts.getWindow().getDecorView()));
    }

    private static void fill(IngredientEditActivity edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

    /** A part of the logged-in user with its validity end in seconds. */
    private static void part(String title, String endTime, boolean photo) throws Exception {
        IngredientRequest request = new IngredientRequest();
        request.setTitle(title);
        request.setType("五金");
        request.setPrice("20");
        request.setEndTime(endTime);
        post("ingredient/publish", request, photo);
    }
}
