/*
 * Reads the phone's contacts, uploads them, and lets the user send friend requests to contacts the
 * server knows. Creation shows a consent dialog: declining closes the screen, accepting checks
 * READ_CONTACTS and reads the contacts now or after the permission answer. initContacts keeps
 * contacts with a name and a mobile-shaped number, sorts them with PingyinComparator and posts
 * them as JSON to updateContacts, whose answer then replaces the list. Tapping text_import sends
 * friends/apply for that row's mid and marks it as applied.
 */
package com.app.chuanhuo.message;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.app.chuanhuo.message.model.ApplyFriendRequest;
import com.app.chuanhuo.message.model.ContactsModel;
import com.app.chuanhuo.message.model.PingyinComparator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.library.baseUi.DividerItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.library.utils.RegexUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手机联系人
 */
public class ContactsActivity extends BaseBarActivity implements OnItemClickListener, OnItemChildClickListener {

    private RecyclerView recyclerview;

    private ContactsAdapter adapter;
    private List<ContactsModel> importList;
    /**
     * Shared by reference with ContactsAdapter; it first holds the contacts read locally, and
     * after a successful upload it holds the server's models.
     */
    private List<ContactsModel> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contacts);
        init ();
    }



    private void init(){
        // 初始化布局显示
        importList = new ArrayList<>();
        initView();
        initRecyclerView();

        // The dialog comes after initRecyclerView because initContacts adds to datas and expects
        // the adapter built on it.
        showImportContactsDialog();
    }

    private void initView(){
        recyclerview =  findViewById(R.id.recyclerview);

        setTitleText("手机联系人");
    }

    private void showImportContactsDialog(){
        new AlertDialog.Builder(this)
                .setMessage("添加好友需要上传通讯录")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Declining the upload closes the whole screen.
                        finish();
                    }
                }).setPositiveButton("上传通讯录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The waiting dialog started here is dismissed when the contact list is empty, when
                // reading fails or when the upload ends.
                startWaitingDialog();
                // Reading contacts needs READ_CONTACTS; the answer arrives in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(ContactsActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ContactsActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                    // Returning here leaves the waiting dialog open until initContacts runs after
                    // the permission answer.
                    return;
                }
                initContacts();
            }
        }).create()
                .show();
    }

    private void initRecyclerView(){
        datas = new ArrayList<>();
        adapter = new ContactsAdapter(datas);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DensityUtils.dp2px(this,1),R.color.color_F1F1F1, RecyclerView.VERTICAL));
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        switch (id) {

        }
    }


    public void initContacts() {
        Cursor cursor = null;
        try {
            ContentResolver resolver = getContentResolver();
            // CONTACT_ID locates the photo, NUMBER and DISPLAY_NAME fill the model, and PHOTO_ID
            // tells whether a photo exists.
            String[] PHONES_PROJECTION = new String[]{
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_ID};
            // 获取手机联系人
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    PHONES_PROJECTION, null, null, null);
            // The phone table has one row per number, so a contact with two numbers can give two
            // entries.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    // The contact id, not the phone row, is what the photo lookup below needs.
                    Long contactid = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // A row without a number is skipped; the other rows are still read and sent.
                    if (phone == null) {
                        continue;
                    }

                    //得到联系人头像图
                    Long photoid = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
                    Bitmap photograph = null;
                    // A PHOTO_ID of 0 means no stream is opened and the bitmap stays null.
                    if (photoid > 0) {
                        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
                        photograph = BitmapFactory.decodeStream(input);
                        if (input != null) {
                            input.close();
                        }
                    }

                    //去掉国家区号和分隔符
                    phone = phone.replaceAll("^(\\+86)", "")
                            .replaceAll("^(86)", "")
                            .replaceAll("-", "")
                            .replaceAll(" ", "")
                            .trim();

                    // Example: "+86 139-0000 0000" loses "+86", then the dashes and spaces, and
                    // becomes "13900000000"; "8613900000000" loses its leading "86" and gives the
                    // same result. The cleaned number must then pass isMobileSimple, and the name
                    // must be non-empty, or the row is dropped.
                    if (!TextUtils.isEmpty(name)&&RegexUtils.isMobileSimple(phone)) {
                        // getFirstLetter supplies the letter stored with the model beside the name
                        // and number.
                        String firstLetter = Utils.getInstance().getFirstLetter(name);
                        ContactsModel model = new ContactsModel(name,phone,firstLetter,photograph);
                        datas.add(model);
                    }

                }
            }

            // The list is sorted before the upload, so the server receives it in comparator order.
            Collections.sort(datas, new PingyinComparator());

            // With nothing read the upload is skipped and the waiting dialog closes here;
            // otherwise the request callbacks close it.
            if (datas.size()>0){
                addContacts();
            }
            else {
                dismissWaitingDialog();
            }

            // An exception (no permission, no cursor) jumps to the catch, which closes the cursor
            // and the waiting dialog. Rows already added stay in datas.
            if(cursor != null)
                cursor.close();
        } catch (  Exception ex) {
            if(cursor != null)
                cursor.close();
            dismissWaitingDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without the permission the query fails and the catch closes the waiting dialog.
        initContacts();
    }


    /**
     * Called only from initContacts, and only when at least one contact was read.
     */
    private void addContacts(){
        // Gson serializes every model in datas as it stands, and the result is sent as the single
        // form field "json".
        String json = new Gson().toJson(datas);
        bindDisposable(EasyHttp.post("updateContacts")
                .params("json",json)
                .execute(new CallBack<List<ContactsModel>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());

                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(List<ContactsModel> result) {
                        dismissWaitingDialog();

                        // A null answer keeps the locally read contacts on screen; otherwise the
                        // server's models replace them, and their mid and flags decide which
                        // button each row shows.
                        if (result!=null){
                            datas.clear();
                            datas.addAll(result);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position maps straight into datas because the adapter holds the same list.
        ContactsModel model = datas.get(position);

        if (view.getId() == R.id.text_import){
            applyFriend(model);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


    }


    private void applyFriend(ContactsModel model){
        ApplyFriendRequest request = new ApplyFriendRequest();
        // The request is keyed by the contact's mid, which comes from the server's answer to the
        // upload.
        request.setFriendsId(model.getMid());
        bindDisposable(EasyHttp.post("friends/apply")
                .params(request)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());

                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(String result) {
                        showToast("已发送好友添加申请");
                        // With the applied flag set, ContactsAdapter shows the sent label in place
                        // of the add button.
                        model.setApply(true);
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

}
