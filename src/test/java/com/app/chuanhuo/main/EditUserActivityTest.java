/*
 * Tests the profile editor: a new name and a camera photo are saved and then shown on the Mine
 * tab, and the rows for password change and account closing work. The camera is simulated by
 * writing an image to the file behind the capture intent's output Uri and returning `RESULT_OK`.
 * The uploaded avatar is then fetched by its image path and measured. The helpers `text`,
 * `started`, `showTab`, `message` and `agreed` come from `MainActivityTest`.
 */
package com.app.chuanhuo.main;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ServerTestBase;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.login.ModifyPasswordActivity;
import com.library.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static com.app.chuanhuo.main.MainActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen, opened from the Mine tab. */
public class EditUserActivityTest extends ServerTestBase {

    @Test
    public void savesNameAndTakenPhotoThatMineThenShows() throws Exception {
        agreed();
        String phone = newPhone();
        loginAs(phone);
        EditUserActivity activity = Robolectric.buildActivity(EditUserActivity.class).setup().get();
        assertEquals(phone, text(activity, R.id.tv_phone));
        assertEquals("未实名", text(activity, R.id.ev_identity));
        ((EditText) activity.findViewById(R.id.ev_name)).setText("李四");

        // A photo taken with the camera, 80x60, becomes a square avatar.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With CAMERA already granted, chooser position 0 is expected to start the capture intent
        // directly rather than a permission request.
        activity.findViewById(R.id.layout_head).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The Uri's last segment is the file name under `cacheDir/photos`, where the test writes
        // what a camera would.
        File photo = new File(new File(activity.getCacheDir(), "photos"), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Data is null because a capture given `EXTRA_OUTPUT` leaves its image in the output file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor(activity::isFinishing);

        View mine = showTab(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tv_tab_mine, "mine");
        waitFor(() -> "李四".equals(text(mine, R.id.tv_name)));
        String face = App.getInstance().getLoginUser().getFace();
        assertFalse(face.isEmpty());
        // Only the bounds are decoded, which is enough to check that the stored avatar is
        // non-empty and square.
        try (InputStream in = new URL(Utils.getInstance().getImagePath(face)).openStream()) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, size);
            assertTrue(size.outWidth > 0);
            assertEquals(size.outWidth, size.outHeight);
        }
    }

    @Test
    public void opensPasswordChangeAndClosesTheAccount() {
        loginAs(newPhone());
        EditUserActivity activity = Robolectric.buildActivity(EditUserActivity.class).setup().get();
        activity.findViewById(R.id.ly_modify_password).performClick();
        started(activity, ModifyPasswordActivity.class);

        activity.findViewById(R.id.ly_loginout).performClick();
        // The confirm dialog is the framework `AlertDialog`, unlike the androidx chooser above.
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确认注销账号？", message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !App.getInstance().isLogin());
        // The default "x" tells the cases apart: reading an empty string means the `user` key was
        // written as empty, not removed.
        assertEquals("", PreferencesUtils.getString(App.getInstance(), "user", "x"));
        assertTrue(activity.isFinishing());
    }
}
