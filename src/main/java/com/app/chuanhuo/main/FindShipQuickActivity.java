/*
 * Collects one request for help finding a ship and posts it. The two port fields are filled from
 * SelectCityActivity results (request codes 3 and 4, taken only with result code 10000), and the
 * loading date comes from a DatePickerDialog as yyyy-MM-dd text. submit() checks the required
 * fields, builds a SeekShipRequest and posts it to ACTION_SEEKSHIP_PUBLISH. The submit button
 * stays unclickable while the post runs and becomes clickable again only on error, because on
 * success the screen closes.
 */
package com.app.chuanhuo.main;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.app.chuanhuo.main.model.SeekShipRequest;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.Calendar;

/**
 * 协助找船: the user leaves a route, tonnage, loading date and contact, and the platform looks for
 * a ship for them.
 */
public class FindShipQuickActivity extends BaseBarActivity {

    private TextView tv_start, tv_end, tv_date, tv_submit;
    private EditText ed_tonnage, ed_linkman, ed_phone, ed_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_ship_quick);
        initView();
    }

    private void initView() {
        // A null or empty "title" extra falls back to the default title.
        String title = getIntent().getStringExtra("title");
        setTitleText(TextUtils.isEmpty(title) ? "协助找船" : title);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        tv_date = findViewById(R.id.tv_date);
        tv_submit = findViewById(R.id.tv_submit);
        ed_tonnage = findViewById(R.id.ed_tonnage);
        ed_linkman = findViewById(R.id.ed_linkman);
        ed_phone = findViewById(R.id.ed_phone);
        ed_remark = findViewById(R.id.ed_remark);
        // All four views send their clicks to this activity's onClick.
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start:
                startActivityForResult(new Intent(this, SelectCityActivity.class), 3);
                break;
            case R.id.tv_end:
                startActivityForResult(new Intent(this, SelectCityActivity.class), 4);
                break;
            case R.id.tv_date:
                // The picker opens on today's date.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, so 1 is added, and %02d pads the result:
                        // month 0 with day 5 gives "-01-05". submit() later parses this text as
                        // YYYY_MM_DD.
                        tv_date.setText(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * The fields are checked in screen order, and the first empty one shows its toast and stops
     * the submit. The linkman and remark fields are optional and may be sent as empty strings.
     */
    private void submit() {
        String start = tv_start.getText().toString().trim();
        if (TextUtils.isEmpty(start)) {
            showToast("请选择起始港");
            return;
        }
        String end = tv_end.getText().toString().trim();
        if (TextUtils.isEmpty(end)) {
            showToast("请选择目的港");
            return;
        }
        String tonnage = ed_tonnage.getText().toString().trim();
        if (TextUtils.isEmpty(tonnage)) {
            showToast("请填写货物吨位");
            return;
        }
        String date = tv_date.getText().toString().trim();
        if (TextUtils.isEmpty(date)) {
            showToast("请选择装货日期");
            return;
        }
        String phone = ed_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请填写联系电话");
            return;
        }
        SeekShipRequest request = new SeekShipRequest();
        request.setDangqian(start);
        request.setMudidi(end);
        request.setDunwei(tonnage);
        // Seconds, as the publish screens send times.
        request.setTime(String.valueOf(DateTimeUtils.formatDate(date, DateTimeUtils.DateFormat.YYYY_MM_DD).getTime() / 1000));
        request.setLinkman(ed_linkman.getText().toString().trim());
        request.setTel(phone);
        request.setRemarks(ed_remark.getText().toString().trim());

        // Blocks a second tap from posting the same request twice while this one is running.
        tv_submit.setClickable(false);
        startWaitingDialog();
        bindDisposable(EasyHttp.post(Constants.ACTION_SEEKSHIP_PUBLISH).params(request).execute(new CallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                // onError also closes the dialog, so it is closed on both the success path and the
                // failure path.
                dismissWaitingDialog();
            }

            @Override
            public void onError(ApiException e) {
                dismissWaitingDialog();
                tv_submit.setClickable(true);
                showToast(e.getMessage());
                toLogin(e.getCode());
            }

            @Override
            public void onSuccess(String s) {
                // The button is not made clickable again here, because finish() closes the screen.
                showToast("提交成功，我们会尽快为您找船");
                finish();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a pick made in SelectCityActivity returns 10000. A cancelled pick returns another
        // code, and the field keeps its old text.
        if (10000 == resultCode) {
            String address = data.getStringExtra("address");
            // "不限" is no place to look for a ship from or to.
            if ("不限".equals(address)) {
                // The field then shows empty, so submit() stops with its "please choose" toast.
                // For example, picking 不限 as the start port leads to 请选择起始港.
                address = "";
            }
            if (3 == requestCode) {
                tv_start.setText(address);
            } else if (4 == requestCode) {
                tv_end.setText(address);
            }
        }
    }
}
