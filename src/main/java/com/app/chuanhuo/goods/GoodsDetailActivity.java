/*
 * Shows one goods entry read-only. queryData posts the intent's aid to goods/detail, and on
 * success bindData fills the text views and updateStatus receives the same model. Optional rows
 * for price, keywords, required ship tonnage and remark are hidden when their values are empty.
 * updateData is the override that starts the load, and bindData needs the fields found by
 * initView, which onCreate calls.
 */
package com.app.chuanhuo.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.model.BaseDetailRequest;
import com.app.chuanhuo.common.ui.BaseDetailActivity;
import com.app.chuanhuo.common.utils.DateUtils;
import com.app.chuanhuo.goods.model.GoodsModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.Date;

public class GoodsDetailActivity extends BaseDetailActivity {

    private TextView tv_publish;
    private TextView tv_name;
    private TextView tv_weight;
    private TextView tv_date;
    private TextView tv_keywords;
    private TextView tv_start;
    private TextView tv_start_key;
    private TextView tv_end;
    private TextView tv_end_key;
    private TextView tv_edit;
    private TextView tv_delete;
    private ConstraintLayout layout_manage;
    private LinearLayout ly_content;
    private TextView tv_ship_type;
    private TextView tv_price;
    private TextView tv_ship_tonnage;
    private TextView tv_remark;
    private View line;
    private LinearLayout ly_price;
    private LinearLayout ly_keywords;
    private LinearLayout ly_ship_tonnage;
    private LinearLayout ly_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_detail);
        initView();
        init();
    }


    private void init() {
        setTitleText("货源详情");
        layout_count.setVisibility(View.VISIBLE);
        initView();
    }

    private void initView() {
        tv_publish = findViewById(R.id.tv_publish);
        tv_name = findViewById(R.id.tv_name);
        tv_weight = findViewById(R.id.tv_weight);
        tv_date = findViewById(R.id.tv_date);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        tv_keywords = findViewById(R.id.tv_keywords);
        tv_edit = findViewById(R.id.tv_edit);
        tv_delete = findViewById(R.id.tv_delete);
        layout_manage = findViewById(R.id.layout_manage);
        ly_content = findViewById(R.id.ly_content);

        tv_ship_type = findViewById(R.id.tv_ship_type);
        tv_price = findViewById(R.id.tv_price);
        tv_ship_tonnage = findViewById(R.id.tv_ship_tonnage);
        tv_remark = findViewById(R.id.tv_remark);

        ly_price = findViewById(R.id.ly_price);
        ly_keywords = findViewById(R.id.ly_keywords);
        ly_ship_tonnage = findViewById(R.id.ly_ship_tonnage);
        ly_remark = findViewById(R.id.ly_remark);

    }

    @Override
    protected void updateData() {
        queryData();

    }

    private void queryData() {
        // The entry's id is read from the "aid" extra of the starting intent.
        String aid = getIntent().getStringExtra("aid");
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);
        // The request is registered with bindDisposable. onError shows the message and hands the
        // exception to convertCode, while onStart and onCompleted do nothing.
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
                convertCode(e);
            }

            @Override
            public void onSuccess(GoodsModel result) {
                bindData(result);
                updateStatus(result);

            }
        }));
    }

    private void bindData(GoodsModel item) {
        tv_name.setText(item.getTitle());
        tv_weight.setText(item.getDunwei());
        tv_start.setText(item.getDangqian());
        tv_end.setText(item.getMudidi());
        // This uses the same conversion as the list row: seconds plus "000" give milliseconds, and
        // substring(5) keeps only month and day from the year-month-day text, here with no "日装"
        // suffix.
        String date = DateTimeUtils.formatDate(new Date(Long.parseLong(item.getTime1() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD);
        date = date.substring(5, date.length());
        tv_date.setText(date);
        // The publish time is shown as the relative text from DateUtils.showTimeText, built from
        // pubdate seconds turned into milliseconds the same way.
        tv_publish.setText(DateUtils.showTimeText(new Date(Long.parseLong(item.getPubdate() + "000"))));

        if (!TextUtils.isEmpty(item.getVocation())) {
            tv_keywords.setVisibility(View.VISIBLE);
            tv_keywords.setText(item.getVocation());
        } else {
            tv_keywords.setVisibility(View.GONE);
        }

        tv_ship_type.setText(item.getChuanxing());
        // "元" is appended even to an empty price, but in that case the whole price row is hidden
        // below.
        tv_price.setText(item.getYunjia() + "元");
        // Renders as min-max plus "吨", e.g. suoxu1 "500" and suoxu2 "1000" give "500-1000吨".
        tv_ship_tonnage.setText(item.getSuoxu1() + "-" + item.getSuoxu2() + "吨");
        tv_remark.setText(item.getBeizhu11());
        // Stores the type id in typeId, a field not declared in this class.
        typeId = item.getTypeid();

        // These rows are only ever hidden here; nothing in this class makes them visible again.
        // The tonnage row hides when either bound is empty.
        if (TextUtils.isEmpty(item.getYunjia())) {
            ly_price.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(item.getVocation())) {
            ly_keywords.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(item.getSuoxu1()) || TextUtils.isEmpty(item.getSuoxu2())) {
            ly_ship_tonnage.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(item.getBeizhu11())) {
            ly_remark.setVisibility(View.GONE);
        }


    }

}
