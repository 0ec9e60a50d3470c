/*
 * Drives the friends feature end to end on Robolectric against the test server: contact matching,
 * sending and accepting friend requests, and the contacts permission path. The phone's contacts
 * come from PhoneContacts, a content provider registered under the contacts authority. contacts()
 * sets its rows and the READ_CONTACTS grant, and it must run before a screen is opened.
 * openContacts builds the contacts screen and answers its first dialog, and the row and text
 * helpers read laid-out RecyclerView rows. shows is the null-tolerant check used inside waitFor,
 * because rows bind asynchronously. Requests between two accounts are set up by logging in as one,
 * posting with post, then switching back with logInAgain.
 */
package com.app.chuanhuo.message;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ServerTestBase;
import com.app.chuanhuo.login.LoginActivity;
import com.app.chuanhuo.main.MainActivity;
import com.app.chuanhuo.main.MainActivityTest;
import com.app.chuanhuo.message.model.ApplyModel;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendsTest extends ServerTestBase {

    /** The phone's contacts, readable only with READ_CONTACTS as on a device. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Shared by every test through the static field, so contacts() clears it before adding
         * rows. MatrixCursor places each row's values by position against the query's projection,
         * so their order must match the columns the contacts screen asks for.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Checks the grant the way a device does, so after contacts(false, ...) every query
            // throws SecurityException.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("READ_CONTACTS");
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any single-column query is treated as a photo lookup and answers one row holding a
            // 4x4 ARGB bitmap encoded as PNG bytes. Wider queries get all of ROWS, ignoring
            // selection and sort.
            if (projection.length == 1) {
                // A contact's photo (its PHOTO_ID > 0).
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                cursor.addRow(new Object[]{png.toByteArray()});
                return cursor;
            }
            for (Object[] row : ROWS) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Replaces the provider's rows, registers it under ContactsContract.AUTHORITY, then grants or
     * denies READ_CONTACTS for the application. Call it before opening ContactsActivity so its
     * queries see these rows and this grant.
     */
    private static void contacts(boolean granted, Object[]... rows) {
        PhoneContacts.ROWS.clear();
        for (Object[] row : rows) {
            PhoneContacts.ROWS.add(row);
        }
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        }
    }

    /** Opens the contacts screen and answers its upload dialog. */
    private static ContactsActivity openContacts(int button) {
        // setup() takes the activity through create, start and resume, after which the upload
        // dialog is the latest dialog. button is a DialogInterface constant such as
        // BUTTON_POSITIVE.
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work the click posted to the main looper before the caller inspects the screen.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException if the position is not bound yet, so call it only after a
        // shows check on that list has passed.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the row is laid out and its view shows the text. */
    private static boolean shows(RecyclerView list, int position, int id, String text) {
        // findViewHolderForAdapterPosition returns null until the row is bound, so the null check
        // lets this run repeatedly inside waitFor.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder != null && text.equals(text(holder.itemView, id));
    }

    /** Row 0 (老王, who has no avatar), bound again after it showed another user's avatar, shows the default head. */
    private static void showsHeadWhenRebound(RecyclerView list) {
        // Putting another drawable on the head first mimics a recycled holder. Rebinding position
        // 0 must then reset it to R.drawable.head rather than keep the old image.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        ImageView head = holder.itemView.findViewById(R.id.img_head);
        head.setImageResource(R.drawable.company);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, 0);
        assertEquals(R.drawable.head, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void post(String path, String key, String value) {
        // A one-element array, because the callback can capture only effectively final locals.
        // onError throws AssertionError, so a server rejection fails the test.
        boolean[] done = new boolean[1];
        EasyHttp.post(path).params(key, value).execute(new SimpleCallBack<String>() {
            @Override public void onError(ApiException e) { throw new AssertionError(e.getMessage()); }
            @Override public void onSuccess(String s) { done[0] = true; }
        });
        waitFor(() -> done[0]);
    }

    private static void logInAgain(String phone) {
        // Logs in through the real login screen with the password 123456. Waiting for the activity
        // to finish means the login round trip has completed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_submit).performClick();
        waitFor(login::isFinishing);
    }

    /** Opens 我的好友 from its row on the launcher's Mine tab. */
    private static MyFriendActivity friendsFromMine(String phone) {
        MainActivityTest.agreed();
        // Waits until the Mine tab shows this phone, so the user is loaded before its friends row
        // is tapped. The friends screen is then built from the intent the launcher started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = MainActivityTest.showTab(main, R.id.tv_tab_mine, "mine");
        waitFor(() -> phone.equals(text(mine, R.id.tv_phone)));
        mine.findViewById(R.id.tv_friends).performClick();
        return Robolectric.buildActivity(MyFriendActivity.class, MainActivityTest.started(main, MyFriendActivity.class)).setup().get();
    }

    @Test
    public void contactsOfferFriendsAndSendTheRequest() {
        // friend logs in first so its number exists on the server. The second login leaves a new
        // user as the one whose contacts are matched.
        String friend = newPhone();
        loginAs(friend);
        loginAs(newPhone());
        // Writes friend's number in phone-book style: for example, 13800000000 becomes +86
        // 138-0000-0000. The screen is expected to show it back as the bare digits.
        String dashed = "+86 " + friend.substring(0, 3) + "-" + friend.substring(3, 7) + "-" + friend.substring(7);
        // Each row is id, number, name and photo id. Only 船东老王 has a photo id above zero, which
        // triggers the single-column photo query. Amid rows with no number, a landline and an
        // empty name, positions 0 and 1 are expected to be 船东老王 and 张三.
        contacts(true, new Object[]{5L, null, "无号码", 0L}, new Object[]{1L, dashed, "船东老王", 7L}, new Object[]{2L, "021-66551234", "办公室", 0L},
                new Object[]{3L, "13600000000", "张三", 0L}, new Object[]{4L, "13600000001", "", 0L});
        ContactsActivity activity = openContacts(DialogInterface.BUTTON_POSITIVE);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(() -> shows(list, 0, R.id.text_import, "加好友"));
        assertEquals("船东老王", text(row(list, 0), R.id.text_name));
        assertEquals(friend, text(row(list, 0), R.id.text_mobile));
        assertEquals("张三", text(row(list, 1), R.id.text_name));
        // 张三's row shows no add button, unlike the row of the registered friend above it.
        assertFalse(row(list, 1).findViewById(R.id.text_import).isShown());

        row(list, 0).findViewById(R.id.text_import).performClick();
        waitFor(() -> "已发送好友添加申请".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> shows(list, 0, R.id.text_import, "已发送好友申请"));
        // The server keeps the request: the contacts screen shows it next time too.
        RecyclerView again = openContacts(DialogInterface.BUTTON_POSITIVE).findViewById(R.id.recyclerview);
        waitFor(() -> shows(again, 0, R.id.text_import, "已发送好友申请"));
    }

    @Test
    public void requestOpenedFromMyFriendsIsAcceptedAndTheFriendListed() {
        // me's mid is read before switching users, because the request must name it as friendsId.
        String me = newPhone(), asker = newPhone();
        int myMid = loginAs(me).getMid();
        loginAs(asker);
        // Runs as asker: it names itself 老王, then sends the request to me.
        post("user/savePersonalInfo", "name", "老王");
        post("friends/apply", "friendsId", String.valueOf(myMid));
        logInAgain(me);

        MyFriendActivity friends = friendsFromMine(me);
        assertEquals("新好友", text(friends.getWindow().getDecorView(), R.id.bar_right));
        Intent[] next = new Intent[1];
        // The request list may not have loaded when the screen opens. So the 新好友 tap is repeated
        // until the started intent carries exactly one ApplyModel under apply.
        waitFor(() -> {
            friends.findViewById(R.id.bar_right).performClick();
            next[0] = shadowOf(friends).getNextStartedActivity();
            return ((List<ApplyModel>) next[0].getSerializableExtra("apply")).size() == 1;
        });
        AddFriendActivity requests = Robolectric.buildActivity(AddFriendActivity.class, next[0]).setup().get();
        RecyclerView list = requests.findViewById(R.id.recyclerview);
        waitFor(() -> shows(list, 0, R.id.text_name, "老王"));
        showsHeadWhenRebound(list);
        assertEquals(asker, text(row(list, 0), R.id.text_mobile));
        row(list, 0).findViewById(R.id.text_accept).performClick();
        // Accepting hides the accept control once the server has answered.
        waitFor(() -> !row(list, 0).findViewById(R.id.text_accept).isShown());
        // The requests screen's bar button leads on to the contacts screen.
        requests.findViewById(R.id.bar_right).performClick();
        assertEquals(ContactsActivity.class.getName(), shadowOf(requests).getNextStartedActivity().getComponent().getClassName());

        // A fresh friends screen must now list the accepted asker as its only friend, with the
        // name and number it registered.
        RecyclerView mine = friendsFromMine(me).findViewById(R.id.recyclerview);
        waitFor(() -> shows(mine, 0, R.id.text_name, "老王"));
        showsHeadWhenRebound(mine);
        assertEquals(1, mine.getAdapter().getItemCount());
        assertEquals(asker, text(row(mine, 0), R.id.text_mobile));
    }

    @Test
    public void contactsDeclinedOrDeniedLeaveNoDialogUp() {
        // A contact exists, but READ_CONTACTS is denied, so any query would throw.
        loginAs(newPhone());
        contacts(false, new Object[]{1L, "13600000002", "李四", 0L});
        // Declining the upload dialog closes the screen.
        assertTrue(openContacts(DialogInterface.BUTTON_NEGATIVE).isFinishing());

        ContactsActivity activity = openContacts(DialogInterface.BUTTON_POSITIVE);
        // Accepting makes the screen ask for READ_CONTACTS. The test then delivers the denial
        // itself through onRequestPermissionsResult with request code 1.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        // After the denial, no dialog stays up and the list stays empty.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }
}
