/*
 * Publishes or edits one water line, in ship mode or goods mode as chosen by the intent's
 * "syzx_type" extra. In ship mode, the name comes from a ship picked in ShipSelectActivity, which
 * needs a login and also supplies shipReportId. In goods mode, the name is typed. Start and end
 * places come from SelectCityActivity, and the line type comes from a spinner of
 * transportation-type dictionary entries. In the inherited edit mode, the record is loaded and
 * prefilled, and submit posts to the edit endpoint instead of publish. A successful post returns
 * RESULTCODE_OK and closes the screen.
 */
package com.app.chuanhuo.line;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.model.BaseDetailRequest;
import com.app.chuanhuo.common.ui.BaseEditActivity;
import com.app.chuanhuo.dictionary.Dictionary;
import com.app.chuanhuo.dictionary.DictionaryManager;
import com.app.chuanhuo.line.model.LineModel;
import com.app.chuanhuo.line.model.LineRequest;
import com.app.chuanhuo.login.LoginActivity;
import com.app.chuanhuo.main.SelectCityActivity;
import com.app.chuanhuo.shipRecord.ShipSelectActivity;
import com.app.chuanhuo.shipRecord.model.ShipRecordListModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class LineEditActivity extends BaseEditActivity {

    private EditText tv_name_goods;
    private TextView tv_name_ship;
    private TextView tv_start;
    private TextView tv_end;
    private EditText tv_remark;
    private TextView tv_submit;
    private Spinner spinner_line_type;
    private String type;
    private LinearLayout layout_name_ship;
    private LinearLayout layout_name_goods;
    /**
     * Kept so the spinner's items are Dictionary entries and so bindData can select the entry that
     * matches a loaded record.
     */
    private List<Dictionary> lineTypeList;
    /**
     * Set only when a ship is picked in onActivityResult. It stays null in goods mode, and in edit
     * mode until a ship is picked again, so a null is sent in those cases.
     */
    private String shipReportId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_edit);
        initView();
        init();
    }

    /**
     * The order matters: the spinner list must exist before initEdit can trigger bindData, and
     * type must be read before the titles and the endpoint choice use it.
     */
    private void init() {
        initView();
        initSpinner();
        type = getIntent().getStringExtra("syzx_type");
        // Only ship mode makes tv_name_ship clickable, so only then can a ship be picked.
        if (Constants.SYZX_TYPE_SHIP.equals(type)) {
            setTitleText("船源专线发布");
            tv_name_ship.setOnClickListener(this);
            layout_name_ship.setVisibility(View.VISIBLE);
        } else {
            setTitleText("货源专线发布");
            layout_name_goods.setVisibility(View.VISIBLE);
        }

        initEdit();
    }

    private void initView() {
        layout_name_goods = findViewById(R.id.layout_name_goods);
        layout_name_ship = findViewById(R.id.layout_name_ship);
        tv_name_goods = findViewById(R.id.tv_name_goods);
        tv_name_ship = findViewById(R.id.tv_name_ship);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        spinner_line_type = findViewById(R.id.spinner_line_type);
        tv_remark = findViewById(R.id.tv_remark);
        tv_submit = findViewById(R.id.tv_submit);

        tv_submit.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
    }

    private void initSpinner() {
        lineTypeList = DictionaryManager.getInstance().getTransportationType();
        createSpinnerAdapter(spinner_line_type, lineTypeList, "请选择航线性质");
    }

    private void initEdit() {
        // isEditMode comes from BaseEditActivity; when it is false, the form starts empty under
        // the publish title.
        if (isEditMode) {
            if (Constants.SYZX_TYPE_SHIP.equals(type)) {
                setTitleText("船源专线编辑");
            } else {
                setTitleText("货源专线编辑");
            }
            queryData();
        }
    }

    private void queryData() {
        String aid = getIntent().getStringExtra("aid");
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);
        // The same endpoint choice as the detail screen: only the ship constant uses
        // shipZhuanxian/detail.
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
                        // After the toast, the error code goes to toLogin.
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(LineModel response) {
                        bindData(response);
                    }
                });
        bindDisposable(subscribe);
    }

    /**
     * Both name views are filled because only one of their layouts is shown. The spinner is
     * matched by the zxXingzhi value. shipReportId is not restored from the record.
     */
    private void bindData(LineModel data) {
        tv_name_goods.setText(data.getTitle());
        tv_name_ship.setText(data.getTitle());
        tv_start.setText(data.getZxName());
        tv_end.setText(data.getZxName2());
        setSpinnerSelect(spinner_line_type, lineTypeList, data.getZxXingzhi());
        tv_remark.setText(data.getBeizhu11());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start:
                // Start and end use separate request codes so that onActivityResult knows which
                // field receives the returned address.
                startActivityForResult(new Intent(this, SelectCityActivity.class), Constants.REQUESTCODE_QSG);
                break;
            case R.id.tv_end:
                startActivityForResult(new Intent(this, SelectCityActivity.class), Constants.REQUESTCODE_MDG);
                break;
            case R.id.tv_submit:
                // A click that isFastClick flags returns before submit, so no request is built or
                // sent.
                if (Utils.getInstance().isFastClick()) {
                    return;
                }
                submit();
                break;
            case R.id.tv_name_ship:
                // Without a login, the login screen opens and no ship is picked.
                if (App.getInstance().isLogin()) {
                    startActivityForResult(new Intent(this, ShipSelectActivity.class), Constants.REQUESTCODE_SHIP_MODEL);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }

    private void submit() {
        String name;
        // Only the name is required: for example, a name of "  " trims to empty and shows the
        // toast. The start, end and remark may be empty and are sent as empty strings.
        if (Constants.SYZX_TYPE_SHIP.equals(type)) {
            name = tv_name_ship.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请选择船源", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            name = tv_name_goods.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "货源名称不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String startStr = tv_start.getText().toString().trim();
        String endStr = tv_end.getText().toString().trim();
        String remark = tv_remark.getText().toString().trim();
        // The selected item is cast directly to Dictionary, so every spinner entry must be a
        // Dictionary.
        Dictionary dictionary = (Dictionary) spinner_line_type.getSelectedItem();
        LineRequest request = new LineRequest();
        request.setTitle(name);
        request.setFrom(startStr);
        request.setTo(endStr);
        // The spinner's selected Dictionary supplies the label that is sent as the line type; the
        // "请选择航线性质" placeholder (value "0") sends none.
        request.setXingzhi("0".equals(dictionary.getValue()) ? "" : dictionary.getLabel());
        request.setShipReportId(shipReportId);
        request.setRemarks(remark);

        String url;
        // Sends the inherited aid only when editing. Ship mode posts to shipZhuanxian/edit or
        // shipZhuanxian/publish, and goods mode posts to zhuanxian/edit or zhuanxian/publish.
        if (isEditMode) {
            request.setAid(aid);
            url = Constants.SYZX_TYPE_SHIP.equals(type) ? "shipZhuanxian/edit" : "zhuanxian/edit";
        } else {
            url = Constants.SYZX_TYPE_SHIP.equals(type) ? "shipZhuanxian/publish" : "zhuanxian/publish";
        }
        // The dialog is dismissed in both onCompleted and onError.
        startWaitingDialog();
        Disposable subscribe = EasyHttp.post(url)
                .params(request).execute(new CallBack<String>() {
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
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(String response) {
                        tv_submit.setClickable(true);
                        // Reports success to the screen that started this one; LineActivity passes
                        // it on to its fragments.
                        setResult(Constants.RESULTCODE_OK);
                        finish();
                    }
                });
        bindDisposable(subscribe);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULTCODE_OK is handled, so a cancelled pick leaves the current field values
        // unchanged.
        if (Constants.RESULTCODE_OK == resultCode) {
            if (Constants.REQUESTCODE_QSG == requestCode) {
                // The picked place arrives as the "address" extra.
                String address = data.getStringExtra("address");
                tv_start.setText(address);
            } else if (Constants.REQUESTCODE_MDG == requestCode) {
                String address = data.getStringExtra("address");
                tv_end.setText(address);
            } else if (Constants.REQUESTCODE_SHIP_MODEL == requestCode) {
                // A null "ship" extra is ignored, which keeps the previous selection and id.
                ShipRecordListModel ship = (ShipRecordListModel) data.getSerializableExtra("ship");
                if (ship != null) {
                    shipReportId = ship.getAid();
                    tv_name_ship.setText(ship.getChuanming());
                }
            }
        }
    }

}
