/*
 * Form for publishing a new goods entry or, when isEditMode is set, editing one. In edit mode
 * queryData loads the entry from goods/detail, and bindData fills the form and seeds
 * selectKeywords. The place and name fields are filled by child screens started with request codes
 * and read back in onActivityResult; the load date comes from a date picker and the keywords from
 * a radio dialog. submit validates the fields, builds a GoodsPublishRequest, posts it to
 * goods/publish or goods/edit, then returns RESULTCODE_OK and closes.
 */
package com.app.chuanhuo.goods;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.model.BaseDetailRequest;
import com.app.chuanhuo.common.ui.BaseEditActivity;
import com.app.chuanhuo.dictionary.Dictionary;
import com.app.chuanhuo.dictionary.DictionaryManager;
import com.app.chuanhuo.goods.model.GoodsModel;
import com.app.chuanhuo.goods.model.GoodsPublishRequest;
import com.app.chuanhuo.main.SelectCityActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class GoodsEditActivity extends BaseEditActivity implements View.OnLongClickListener {

    private TextView tv_name;
    private EditText tv_tonnage;
    private EditText tv_ship_tonnage_min;
    private EditText tv_ship_tonnage_max;
    private Spinner spinner_ship_type;
    private TextView tv_start;
    private TextView tv_end;
    private TextView tv_price;
    private TextView tv_load_time;
    private EditText tv_remark;
    private TextView tv_keywords;
    private TextView tv_submit;

    /**
     * Ship types from DictionaryManager that back the spinner; the chosen Dictionary's value is
     * sent as chuanxing.
     */
    private List<Dictionary> shipTypeList;

    /**
     * Keywords in the order chosen. bindData fills the list, the dialog grows it, a long press
     * empties it, and tv_keywords shows it space-joined.
     */
    private List<String> selectKeywords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_edit);

        initView();
        init();
    }

    private void init() {
        // Created before initEdit so that bindData has a list to add loaded keywords to.
        selectKeywords = new ArrayList<>();
        initView();
        // The spinner is filled before initEdit starts the load, so setSpinnerSelect has ship
        // types to match against.
        initSpinner();
        setTitleText("货源发布");
        initEdit();
    }

    private void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_tonnage = findViewById(R.id.tv_tonnage);
        tv_ship_tonnage_min = findViewById(R.id.tv_ship_tonnage_min);
        tv_ship_tonnage_max = findViewById(R.id.tv_ship_tonnage_max);
        spinner_ship_type = findViewById(R.id.spinner_ship_type);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        tv_load_time = findViewById(R.id.tv_load_time);
        tv_price = findViewById(R.id.tv_price);
        tv_keywords = findViewById(R.id.tv_keywords);
        tv_remark = findViewById(R.id.tv_remark);
        tv_submit = findViewById(R.id.tv_submit);
        tv_name.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        tv_load_time.setOnClickListener(this);
        tv_keywords.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        tv_keywords.setOnLongClickListener(this);

        // Defaults the load date to today, in the same year-month-day format that submit parses
        // back.
        tv_load_time.setText(DateTimeUtils.getCurrentDateString(DateTimeUtils.DateFormat.YYYY_MM_DD));
    }

    private void initSpinner() {
        shipTypeList = DictionaryManager.getInstance().getShipType();
        createSpinnerAdapter(spinner_ship_type, shipTypeList, "请选择所需船型");
    }

    private void initEdit() {
        if (isEditMode) {
            setTitleText("货源编辑");
            queryData();
        }
    }

    private void queryData() {
        // Sets the aid field (not declared here) that submit sends with the request.
        aid = getIntent().getStringExtra("aid");
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);
        bindDisposable(EasyHttp.post("goods/detail").params(request).execute(new CallBack<GoodsModel>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
                toLogin(e.getCode());
            }

            @Override
            public void onSuccess(GoodsModel result) {
                bindData(result);
            }
        }));
    }

    private void bindData(GoodsModel model) {
        tv_start.setText(model.getDangqian());
        tv_end.setText(model.getMudidi());
        // time1 seconds plus "000" give milliseconds. The full year-month-day text is shown here,
        // unlike on the detail screen.
        tv_load_time.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(model.getTime1() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD));
        tv_name.setText(model.getTitle());
        tv_price.setText(model.getYunjia());
        tv_remark.setText(model.getBeizhu11());
        tv_tonnage.setText(model.getDunwei());
        tv_ship_tonnage_min.setText(model.getSuoxu1());
        tv_ship_tonnage_max.setText(model.getSuoxu2());
        tv_keywords.setText(model.getVocation());
        // The loaded keywords (space-joined) are the choices the dialog adds to.
        if (!TextUtils.isEmpty(model.getVocation())) {
            // For example, vocation "A B" becomes the list A, B.
            selectKeywords.addAll(Arrays.asList(model.getVocation().split(" ")));
        }


        // Selects the spinner entry in shipTypeList that matches chuanxing.
        setSpinnerSelect(spinner_ship_type, shipTypeList, model.getChuanxing());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_end:
                // Each place or name pick starts its own screen with a distinct request code, and
                // onActivityResult uses that code to choose which field gets the answer.
                startActivityForResult(new Intent(this, SelectCityActivity.class), Constants.REQUESTCODE_MDG);
                break;
            case R.id.tv_keywords:
                showKeywordsDialog();
                break;
            case R.id.tv_load_time:
                // The dialog opens on the date currently in the field. DatePicker months are
                // zero-based, so m + 1 is written and padded to two digits: m 0 and d 5 give
                // "01-05" after the year.
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        tv_load_time.setText(y + "-" + String.format("%02d", m + 1) + "-" + String.format("%02d", d));
                    }
                }, tv_load_time.getText().toString());
                break;
            case R.id.tv_name:
                startActivityForResult(new Intent(this, GoodsNameSearchActivity.class), Constants.REQUESTCODE_HWMC);
                break;
            case R.id.tv_start:
                startActivityForResult(new Intent(this, SelectCityActivity.class), Constants.REQUESTCODE_QSG);
                break;
            case R.id.tv_submit:
                // A tap for which isFastClick returns true is dropped, so a quick double tap does
                // not send two requests.
                if (Utils.getInstance().isFastClick()) {
                    return;
                }
                submit();
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_keywords:
                // The text and the chosen keywords are cleared, so the next pick starts afresh.
                tv_keywords.setText("");
                selectKeywords.clear();
                break;
        }
        // Returning true consumes the long press, so no click fires for it as well.
        return true;
    }

    private void showKeywordsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_keywords_goods, null);
        builder.setView(customView);
        // builder.show() creates and displays the dialog. The listener closes it after the first
        // check, so each opening adds at most one keyword.
        AlertDialog dialog = builder.show();
        RadioGroup radioGroup = customView.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each keyword is added once, in the order it was first chosen. In edit mode the
                // list starts with the keywords bindData loaded.
                switch (checkedId) {
                    case R.id.radio_xjzf:
                        if (!selectKeywords.contains("现金支付")) {
                            selectKeywords.add("现金支付");
                        }
                        break;
                    case R.id.radio_xqfq:
                        if (!selectKeywords.contains("卸前付清")) {
                            selectKeywords.add("卸前付清");
                        }
                        break;
                    case R.id.radio_yfdj:
                        if (!selectKeywords.contains("预付定金")) {
                            selectKeywords.add("预付定金");
                        }
                        break;
                    case R.id.radio_yqhf:
                        if (!selectKeywords.contains("有起航费")) {
                            selectKeywords.add("有起航费");
                        }
                        break;
                    case R.id.radio_zxbd:
                        if (!selectKeywords.contains("装卸不等")) {
                            selectKeywords.add("装卸不等");
                        }
                        break;
                }
                // Puts one space after each keyword, e.g. two keywords A and B give "A B " before
                // the trim below.
                StringBuilder sb = new StringBuilder();
                for (String str : selectKeywords) {
                    sb.append(str).append(" ");
                }
                String str = sb.toString();
                // drop the trailing separator
                if (!TextUtils.isEmpty(str)) {
                    str = str.substring(0, str.length() - 1);
                }
                tv_keywords.setText(str);
                dialog.dismiss();
            }
        });

    }


    private void submit() {
        // Fields are checked in the order name, tonnage, start, end, load date. The first empty
        // one gets a toast and stops the submit.
        String name = tv_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请填写货源名称", Toast.LENGTH_SHORT).show();
            return;
        }
        String tonnage = tv_tonnage.getText().toString().trim();
        if (TextUtils.isEmpty(tonnage)) {
            Toast.makeText(this, "请填写货物吨位", Toast.LENGTH_SHORT).show();
            return;
        }
        String tonnage_min = tv_ship_tonnage_min.getText().toString().trim();
        String tonnage_max = tv_ship_tonnage_max.getText().toString().trim();
        // Empty ship tonnage bounds are sent as "0" rather than blank, and the same goes for price
        // below.
        if (TextUtils.isEmpty(tonnage_min)) {
            tonnage_min = "0";
        }
        if (TextUtils.isEmpty(tonnage_max)) {
            tonnage_max = "0";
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
        String loadTime = tv_load_time.getText().toString().trim();
        if (TextUtils.isEmpty(loadTime)) {
            Toast.makeText(this, "请选择装货日期", Toast.LENGTH_SHORT).show();
            return;
        }
        String price = tv_price.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }


        // Remark and keywords may be empty and are sent as they are.
        String remark = tv_remark.getText().toString().trim();
        String keywords = tv_keywords.getText().toString().trim();


        GoodsPublishRequest goodsPublishRequest = new GoodsPublishRequest();
        goodsPublishRequest.setAid(aid);
        goodsPublishRequest.setTitle(name);
        goodsPublishRequest.setDunwei(tonnage);
        goodsPublishRequest.setSuoxu1(tonnage_min);
        goodsPublishRequest.setSuoxu2(tonnage_max);
        goodsPublishRequest.setDangqian(start);
        goodsPublishRequest.setMudidi(end);
        goodsPublishRequest.setChuanxing(((Dictionary) spinner_ship_type.getSelectedItem()).getValue());
        // Parses the load date to a Date and keeps the first ten digits of its millisecond time.
        // These are the seconds while the value has 13 digits: 1234567890123 gives "1234567890".
        goodsPublishRequest.setTime(String.valueOf(DateTimeUtils.formatDate(loadTime, DateTimeUtils.DateFormat.YYYY_MM_DD).getTime()).substring(0, 10));
        goodsPublishRequest.setYunjia(price);
        goodsPublishRequest.setRemarks(remark);
        goodsPublishRequest.setKeywords(keywords);


        // The button is blocked while the request runs; onError and onSuccess each make it
        // clickable again.
        tv_submit.setClickable(false);
        String url = "goods/publish";
        // Edit mode switches the endpoint to goods/edit; a new entry goes to goods/publish.
        if (isEditMode) {
            goodsPublishRequest.setAid(aid);
            url = "goods/edit";
        }
        startWaitingDialog();
        bindDisposable(EasyHttp.post(url).params(goodsPublishRequest).execute(new CallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {dismissWaitingDialog();
            }

            @Override
            public void onError(ApiException e) {
                dismissWaitingDialog();
                tv_submit.setClickable(true);
                showToast(e.getMessage());
                toLogin(e.getCode());
            }

            @Override
            public void onSuccess(String result) {
                tv_submit.setClickable(true);
                // RESULTCODE_OK tells the caller that a save went through before this screen
                // closes.
                setResult(Constants.RESULTCODE_OK);
                GoodsEditActivity.this.finish();
            }
        }));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful returns are read. The extra's key depends on the screen: "address" from
        // SelectCityActivity for either place, and "hwmc" from GoodsNameSearchActivity for the
        // name.
        if (Constants.RESULTCODE_OK == resultCode) {
            if (Constants.REQUESTCODE_QSG == requestCode) {
                String address = data.getStringExtra("address");
                tv_start.setText(address);
            } else if (Constants.REQUESTCODE_MDG == requestCode) {
                String address = data.getStringExtra("address");
                tv_end.setText(address);
            } else if (Constants.REQUESTCODE_HWMC == requestCode) {
                String hwmc = data.getStringExtra("hwmc");
                tv_name.setText(hwmc);
            }
        }
    }
}
