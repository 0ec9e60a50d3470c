/*
 * Shows one ingredient listing read-only, loading it by the aid extra from the ingredient/detail
 * endpoint whenever the base class calls updateData. On success the text fields are filled, and
 * then the base class's updateStatus and updatePhoto receive the same model. On failure a toast is
 * shown and convertCode handles the error.
 */
package com.app.chuanhuo.ingredient;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.model.BaseDetailRequest;
import com.app.chuanhuo.common.ui.BaseDetailActivity;
import com.app.chuanhuo.ingredient.model.IngredientModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.Date;

public class IngredientDetailActivity extends BaseDetailActivity {

    private TextView tv_name, tv_type, tv_specification, tv_price, tv_publish_time, tv_address, tv_remark;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingredient_detail);
        initView();
        init();

    }

    /**
     * 初始化界面
     */
    private void init() {
        setTitleText("物料配件详情");
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_type = findViewById(R.id.tv_type);
        tv_price = findViewById(R.id.tv_price);
        tv_specification = findViewById(R.id.tv_specification);
        tv_publish_time = findViewById(R.id.tv_publish_time);
        tv_address = findViewById(R.id.tv_address);
        tv_remark = findViewById(R.id.tv_remark);
        ImageView img_detail = findViewById(R.id.img_detail);
        // The detail icon keeps its layout space while hidden, whereas the img view is removed
        // from the layout entirely.
        img_detail.setVisibility(View.INVISIBLE);
        ImageView img_photo = findViewById(R.id.img);
        img_photo.setVisibility(View.GONE);

    }


    /**
     * 更新数据
     */
    @Override
    protected void updateData() {
        queryData();
    }

    /**
     * 查询数据
     */
    private void queryData() {
        // A missing extra gives a null aid, which is still sent in the request.
        String aid = getIntent().getStringExtra("aid");
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);
        bindDisposable(EasyHttp.post("ingredient/detail")
                .params(request)
                .execute(new CallBack<IngredientModel>() {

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
                    public void onSuccess(IngredientModel response) {
                        bindData(response);
                        updateStatus(response);
                        updatePhoto(response);
                    }
                }));
    }

    /**
     * 绑定数据
     */
    private void bindData(IngredientModel model) {
        tv_type.setText(model.getWupeitype());
        tv_name.setText(model.getTitle());
        tv_specification.setText(model.getVocation());
        tv_price.setText(model.getPrice());

        try {
            // pubdate holds seconds, and appending "000" turns it into milliseconds as text: "12"
            // becomes 12000 ms, which is then formatted as year-month-day.
            tv_publish_time.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(model.getPubdate() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD));
        } catch (Exception e) {
            tv_publish_time.setText("");
        }

        tv_address.setText(model.getAddress());
        tv_remark.setText(model.getBeizhu11());

        // Stores the listing's type id in the base class's typeId field.
        typeId = model.getTypeid();
    }


}
