/*
 * Form for publishing a new empty-ship listing or, when the inherited isEditMode is true, editing
 * the one named by the inherited aid, whose detail is loaded from ship/detail and copied into the
 * fields. The ship, start, destination and unload-address fields are filled by screens launched
 * for a result and handled in onActivityResult; the load date comes from a date picker and the
 * keywords from a radio-button dialog that writes through the shared selectKeywords list. submit
 * checks the required fields in order, builds a ShipPublishRequest, posts it to ship/publish or
 * ship/edit, and on success sets RESULTCODE_OK and finishes.
 */
package com.app.chuanhuo.ship;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.model.BaseDetailRequest;
import com.app.chuanhuo.common.ui.BaseEditActivity;
import com.app.chuanhuo.dictionary.Dictionary;
import com.app.chuanhuo.login.LoginActivity;
import com.app.chuanhuo.main.SelectCityActivity;
import com.app.chuanhuo.ship.Model.ShipModel;
import com.app.chuanhuo.ship.Model.ShipPublishRequest;
import com.app.chuanhuo.shipRecord.ShipSelectActivity;
import com.app.chuanhuo.shipRecord.model.ShipRecordListModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ShipEditActivity extends BaseEditActivity implements View.OnLongClickListener {
    private TextView tv_name, tv_start, tv_end, tv_load_time,
            tv_unload_address, tv_keywords;

    private TextView tv_submit;
    private LinearLayout ly_bottom;
    private List<String> selectKeywords;
    /**
     * Linked ship record id sent with the request; stays null unless a ship is picked or an edited
     * listing supplies one.
     */
    private String shipReportId;
    private List<Dictionary> shipTypeList;
    /**
     * Weight and remark are typed by the user, unlike the other fields, which are set through
     * pickers or dialogs.
     */
    private EditText tv_weight, tv_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_edit);
        init();
    }

    private void init() {
        setTitleText("空船发布");
        // Must exist before the keywords dialog adds to it. It keeps choices across dialog
        // openings until a long press on the field clears them.
        selectKeywords = new ArrayList<>();
        initView();
        initEdit();
    }

    private void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_weight = findViewById(R.id.tv_weight);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        tv_load_time = findViewById(R.id.tv_load_time);
        tv_unload_address = findViewById(R.id.tv_unload_address);
        tv_keywords = findViewById(R.id.tv_keywords);
        tv_remark = findViewById(R.id.tv_remark);
        tv_submit = findViewById(R.id.tv_submit);
        ly_bottom = findViewById(R.id.ly_bottom);

        tv_name.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        tv_load_time.setOnClickListener(this);
        tv_unload_address.setOnClickListener(this);
        tv_keywords.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        // Long presses clear these two fields, since their pickers add to what is already there.
        tv_unload_address.setOnLongClickListener(this);
        tv_keywords.setOnLongClickListener(this);

        // A new listing defaults to today's date; edit mode overwrites it when the detail arrives.
        tv_load_time.setText(DateTimeUtils.getCurrentDateString(DateTimeUtils.DateFormat.YYYY_MM_DD));

    }

    private void initEdit() {
        // isEditMode and aid come from BaseEditActivity; in publish mode nothing is loaded and the
        // form starts empty apart from the date.
        if (isEditMode) {
            setTitleText("空船编辑");
            queryData();
        }
    }

    private void queryData() {
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);

        bindDisposable(EasyHttp.post("ship/detail")
                .params(request)
                .execute(new CallBack<ShipModel>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure the form stays as it is with only a toast; this load shows no
                        // waiting dialog.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ShipModel data) {
                        bindData(data);
                    }
                }));
    }

    @SuppressLint("SetTextI18n")
    private void bindData(ShipModel data) {
        // The name field takes getTitle here, which submit sends back through setTitle.
        tv_name.setText(data.getTitle());
        tv_weight.setText(data.getDunwei());
        tv_start.setText(data.getSuozaidi());
        tv_end.setText(data.getDaodadi());
        tv_keywords.setText(data.getTemplet());
        // The loaded keywords (space-joined) are the choices the dialog adds to.
        if (!TextUtils.isEmpty(data.getTemplet())) {
            selectKeywords.addAll(Arrays.asList(data.getTemplet().split(" ")));
        }
        // Seconds from the server become milliseconds by appending "000" as text, e.g. "86400"
        // gives 86400000, then are formatted as year-month-day, the same format submit parses.
        tv_load_time.setText(DateTimeUtils.formatDate(
                new Date(Long.parseLong(data.getKaishiriqi() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD));
        tv_unload_address.setText(data.getFangkong());
        tv_remark.setText(data.getBeizhu11());
        shipReportId = data.getShipRecordId();
    }


    /**
     * Request codes are REQUESTCODE_SHIP_MODEL for the ship picker, REQUESTCODE_QSG for the start
     * city, REQUESTCODE_MDG for the destination and REQUESTCODE_KFKDD for the unload address.
     * onActivityResult handles the results.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_name:
                // Picking a ship needs a login; without one the user is sent to LoginActivity and
                // no result comes back here.
                if (App.getInstance().isLogin()) {
                    Intent intent = new Intent(this, ShipSelectActivity.class);
                    startActivityForResult(intent, Constants.REQUESTCODE_SHIP_MODEL);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_start:
                Intent addressIntent = new Intent(this, SelectCityActivity.class);
                startActivityForResult(addressIntent, Constants.REQUESTCODE_QSG);
                break;
            case R.id.tv_end:
                Intent endIntent = new Intent(this, SelectCityActivity.class);
                startActivityForResult(endIntent, Constants.REQUESTCODE_MDG);
                break;
            case R.id.tv_load_time:
                // The field's current text goes to the base helper, and the listener writes the
                // pick back in the year-month-day shape submit parses.
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, so 1 is added; both parts are
                        // zero-padded, e.g. month 0 and day 5 give "-01-05".
                        tv_load_time.setText(year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day));
                    }
                }, tv_load_time.getText().toString());
                break;
            case R.id.tv_unload_address:
                Intent unloadIntent = new Intent(this, DepartureSearchActivity.class);
                startActivityForResult(unloadIntent, Constants.REQUESTCODE_KFKDD);
                break;
            case R.id.tv_keywords:
                showKeywordsDialog();
                break;
            case R.id.tv_submit:
                // Quick repeat taps are dropped before any validation runs.
                if (Utils.getInstance().isFastClick()) {
                    return;
                }
                submit();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true below consumes the long press, so the regular click handler does not also
        // run and open the picker after the field is cleared.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_keywords:
                tv_keywords.setText("");
                selectKeywords.clear();
                break;
            case R.id.tv_unload_address:
                tv_unload_address.setText("");
                break;
        }
        return true;
    }

    /**
     * Each pick adds one keyword and closes the dialog. The last two options replace each other,
     * while the first two only accumulate until a long press clears the list.
     */
    private void showKeywordsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_keywords_ship, null);
        builder.setView(dialogView);
        // show() is called before the listener is attached; a new dialog is built on each open,
        // and the listener closes it after the first pick.
        AlertDialog dialog = builder.show();

        RadioGroup radioGroup = dialogView.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.radio_kzrhhw:
                        // The contains checks keep duplicates out of the list, so picking an
                        // option already present only rebuilds the text.
                        if (!selectKeywords.contains("可装任何货物")) {
                            selectKeywords.add("可装任何货物");
                        }
                        break;
                    case R.id.radio_dwkt:
                        if (!selectKeywords.contains("吨位可调")) {
                            selectKeywords.add("吨位可调");
                        }
                        break;
                    case R.id.radio_zdpj:
                        if (!selectKeywords.contains("自动棚架")) {
                            // Removing the other option first keeps at most one of these two in
                            // the list.
                            selectKeywords.remove("简易封仓");
                            selectKeywords.add("自动棚架");
                        }
                        break;
                    case R.id.radio_jyfc:
                        if (!selectKeywords.contains("简易封仓")) {
                            selectKeywords.remove("自动棚架");
                            selectKeywords.add("简易封仓");
                        }
                        break;
                }
                // The list is joined with single spaces, matching the split in bindData, and the
                // trailing space is then cut, e.g. [a, b] gives "a b " and then "a b".
                StringBuilder stringBuilder = new StringBuilder();
                for (String str : selectKeywords) {
                    stringBuilder.append(str).append(" ");
                }

                String keywordsText = stringBuilder.toString();
                // An empty list produces an empty string, which is left as is because there is no
                // trailing space to remove.
                if (!TextUtils.isEmpty(keywordsText)) {
                    keywordsText = keywordsText.substring(0, keywordsText.length() - 1);
                }
                tv_keywords.setText(keywordsText);
                dialog.dismiss();
            }
        });
    }

    private void submit() {
        // Checks run in field order and stop at the first empty one with a toast, so only one
        // message shows per tap.
        String name = tv_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请填写船舶名称", Toast.LENGTH_SHORT).show();
            return;
        }

        String weight = tv_weight.getText().toString().trim();
        if (TextUtils.isEmpty(weight)) {
            Toast.makeText(this, "请填写船舶吨位", Toast.LENGTH_SHORT).show();
            return;
        }

        String start = tv_start.getText().toString().trim();
        if (TextUtils.isEmpty(start)) {
            Toast.makeText(this, "请选择当前地", Toast.LENGTH_SHORT).show();
            return;
        }

        String end = tv_end.getText().toString().trim();
        if (TextUtils.isEmpty(end)) {
            Toast.makeText(this, "请选择目的地", Toast.LENGTH_SHORT).show();
            return;
        }

        String startDate = tv_load_time.getText().toString().trim();
        if (TextUtils.isEmpty(startDate)) {
            Toast.makeText(this, "请选择空船时间", Toast.LENGTH_SHORT).show();
            return;
        }

        Date date = DateTimeUtils.formatDate(startDate, DateTimeUtils.DateFormat.YYYY_MM_DD);
        // getTime is in milliseconds; keeping the first ten digits gives seconds for 13-digit
        // values, e.g. 1234567890000 becomes "1234567890".
        String time = String.valueOf(date.getTime()).substring(0, 10);

        // Remarks, unload address and keywords are optional and may be sent as empty strings.
        String remarks = tv_remark.getText().toString().trim();

        String unloadAddress = tv_unload_address.getText().toString().trim();
        // The displayed text is sent, not selectKeywords, so the two are kept in step by the
        // dialog and the long press.
        String keywords = tv_keywords.getText().toString().trim();

        ShipPublishRequest request = new ShipPublishRequest();
        // Set by a pick from the ship picker (REQUESTCODE_SHIP_MODEL) or, in edit mode, by bindData.
        request.setShipReportId(shipReportId);
        request.setTitle(name);
        request.setDunwei(weight);
        request.setSuozaidi(start);
        request.setDaodadi(end);
        request.setTime(time);
        request.setFangkong(unloadAddress);
        request.setRemarks(remarks);
        request.setKeywords(keywords);


        // The button stays disabled while the request is in flight; onError and onSuccess turn it
        // back on.
        tv_submit.setClickable(false);
        String url = "ship/publish";
        // Edit mode adds the listing's aid and switches to the edit endpoint; publish mode sends
        // no aid.
        if (isEditMode) {
            request.setAid(aid);
            url = "ship/edit";
        }

        startWaitingDialog();
        bindDisposable(EasyHttp.post(url)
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
                        dismissWaitingDialog();
                        tv_submit.setClickable(true);
                        showToast(e.getMessage());
                        // toLogin gets the error code after the toast; the form stays open for
                        // another try.
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(String data) {
                        tv_submit.setClickable(true);
                        // RESULTCODE_OK tells the calling screen the listing was saved before this
                        // screen closes.
                        setResult(Constants.RESULTCODE_OK);
                        finish();
                    }
                }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULTCODE_OK results are used; cancelled pickers leave the fields unchanged.
        if (Constants.RESULTCODE_OK == resultCode) {
            if (Constants.REQUESTCODE_QSG == requestCode) {
                String address = data.getStringExtra("address");
                // The start city replaces any earlier one, while destinations and unload addresses
                // accumulate.
                tv_start.setText(address);
            } else if (Constants.REQUESTCODE_MDG == requestCode) {
                String address = data.getStringExtra("address");
                if (TextUtils.isEmpty(tv_end.getText())) {
                    tv_end.setText(address);
                } else {
                    // Destinations are joined with a full-width comma, e.g. A then B gives "A，B".
                    tv_end.setText(tv_end.getText().toString() + "，" + address);
                }
            } else if (Constants.REQUESTCODE_KFKDD == requestCode) {
                String address = data.getStringExtra("address");
                if (TextUtils.isEmpty(tv_unload_address.getText())) {
                    tv_unload_address.setText(address);
                } else {
                    // Unload addresses are joined with "#", e.g. A then B gives "A#B"; a long
                    // press on the field clears them.
                    tv_unload_address.setText(tv_unload_address.getText().toString() + "#" + address);
                }
            } else if (Constants.REQUESTCODE_SHIP_MODEL == requestCode) {
                // A picked ship overwrites name and weight and sets shipReportId, which submit
                // sends; a null extra changes nothing.
                ShipRecordListModel ship = (ShipRecordListModel) data.getSerializableExtra("ship");
                if (ship != null) {
                    shipReportId = ship.getAid();
                    tv_name.setText(ship.getChuanming());
                    tv_weight.setText(ship.getDunwei());
                }
            }
        }
    }

}
