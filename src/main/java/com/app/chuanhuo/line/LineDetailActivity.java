/*
 * Shows the details of one water line. The record is identified by the intent's "aid" extra, and
 * "syzx_type" decides whether it is a ship line or a goods line. The updateData hook of
 * BaseDetailActivity runs queryData, which posts to the detail endpoint for that type. On success
 * it fills the text views and passes the whole record to updateStatus. On failure it toasts the
 * message and hands the error to convertCode.
 */
package com.app.chuanhuo.line;

import android.os.Bundle;
import android.widget.TextView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.model.BaseDetailRequest;
import com.app.chuanhuo.common.ui.BaseDetailActivity;
import com.app.chuanhuo.line.model.LineModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class LineDetailActivity extends BaseDetailActivity {
    private TextView tv_name;
    private TextView tv_type;
    private TextView tv_start;
    private TextView tv_date;
    private TextView tv_end;
    private TextView tv_start_key;
    private TextView tv_end_key;
    private TextView tv_edit;
    private TextView tv_delete;
    private TextView tv_publish;
    private TextView tv_line_type;
    private TextView tv_remark;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_detail);
        initView();
        init();
    }

    private void init() {
        setTitleText("专线详情");
        // type must be set before queryData runs because it chooses the endpoint.
        type = getIntent().getStringExtra("syzx_type");
        initView();
    }

    private void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_type = findViewById(R.id.tv_type);
        tv_start_key = findViewById(R.id.tv_start_key);
        tv_date = findViewById(R.id.tv_date);
        tv_end_key = findViewById(R.id.tv_end_key);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        tv_edit = findViewById(R.id.tv_edit);
        tv_delete = findViewById(R.id.tv_delete);
        tv_publish = findViewById(R.id.tv_publish);

        tv_line_type=findViewById(R.id.tv_line_type);
        tv_remark=findViewById(R.id.tv_remark);
    }

    @Override
    protected void updateData() {
        queryData();
    }

    private void queryData() {
        String aid = getIntent().getStringExtra("aid");
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);
        // Only the ship constant selects shipZhuanxian/detail; a goods value, any other value, or
        // a missing extra selects zhuanxian/detail.
        Disposable subscribe = EasyHttp.post(Constants.SYZX_TYPE_SHIP.equals(type) ? "shipZhuanxian/detail" : "zhuanxian/detail")
                .params(request).execute(new CallBack<LineModel>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // The message is toasted first, and then the error is passed to
                        // convertCode.
                        convertCode(e);
                    }

                    @Override
                    public void onSuccess(LineModel response) {
                        bindData(response);
                        // updateStatus receives the whole record after the views are filled.
                        updateStatus(response);
                    }
                });
        // The subscription is registered with the base activity through bindDisposable.
        bindDisposable(subscribe);
    }

    /**
     * Only the name, the start and end, the line type and the remark are filled here; the other
     * looked-up views are not set by this method.
     */
    private void bindData(LineModel data) {
        tv_name.setText(data.getTitle());
        tv_start.setText(data.getZxName());
        tv_end.setText(data.getZxName2());
        tv_line_type.setText(data.getZxXingzhi());
        tv_remark.setText(data.getBeizhu11());
        // typeId is an inherited field, taken from the record's typeid.
        typeId = data.getTypeid();
    }
}
