/*
 * Builds the filter for a fuzzy ship search and returns it to the caller as a MhssModel. mhssModel
 * holds the live criteria: the radio group sets the ship type code, the city picker sets the start
 * and end cities, and the tonnage and time popups receive it directly. A list of saved filter
 * slots is loaded from MhssModelDao on every resume, with seven created for a logged-in user who
 * has none; slots flagged temp are empty. Saving copies the live criteria into a slot handed back
 * by ShipLocationHistoryPopupWindow. Tapping a filled slot copies its criteria back into mhssModel
 * and the views.
 */
package com.app.chuanhuo.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.app.chuanhuo.greenDao.DaoManager;
import com.app.chuanhuo.greenDao.MhssModelDao;
import com.app.chuanhuo.location.model.MhssModel;
import com.app.chuanhuo.login.LoginActivity;
import com.app.chuanhuo.main.SelectCityActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.library.baseUi.BasePopupWindow;
import com.library.baseUi.divider.VerticalDividerItemDecoration;
import com.library.utils.DateTimeUtils;
import com.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MhssActivity extends BaseBarActivity implements BasePopupWindow.onPopResultOKListener, OnItemClickListener {

    private TextView tv_start, tv_end, tv_tonnage, tv_time, tv_save, tv_search;
    private RadioGroup radiogroup_cblx;
    private RadioButton radio_bx, radio_cbda, radio_jqkc;

    private MhssModel mhssModel; //保存的筛选条件

    private RecyclerView recyclerView;
    /**
     * These are the saved slots shown by the adapter. onItemClick indexes into this list, and
     * updateData refills it in place.
     */
    private List<MhssModel> datas;
    private MhssAdaper adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_mhss);
        init();
    }

    private void init() {
        // mhssModel is created before the views are wired, because their listeners write into it.
        mhssModel = new MhssModel();
        initView();
        initRecyclerView();
        tv_time.setText("24小时内");
        // Type "0" matches radio_bx, and time type "2" matches the 24-hour label set above. Empty
        // tonnage bounds mean no tonnage limit, which is how onItemClick treats an empty bound.
        mhssModel.setType("0");
        mhssModel.setTimeType("2");
        mhssModel.setLowerUnit("");
        mhssModel.setUpperUnit("");
    }

    private void initView() {

        setTitleText("模糊搜索");

        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        tv_tonnage = findViewById(R.id.tv_tonnage);
        tv_time = findViewById(R.id.tv_time);
        tv_save = findViewById(R.id.tv_save);
        tv_search = findViewById(R.id.tv_search);

        radiogroup_cblx = findViewById(R.id.radiogroup_cblx);
        radio_bx = findViewById(R.id.radio_bx);
        radio_cbda = findViewById(R.id.radio_cbda);
        radio_jqkc = findViewById(R.id.radio_jqkc);
        TextView  tv_clear = findViewById(R.id.tv_clear);
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        tv_tonnage.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        radiogroup_cblx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The codes do not follow button order: radio_bx is "0", radio_jqkc is "1" and
                // radio_cbda is "2". MhssAdaper and onItemClick use the same mapping.
                switch (checkedId) {
                    case R.id.radio_bx:
                        mhssModel.setType("0");
                        break;
                    case R.id.radio_cbda:
                        mhssModel.setType("2");
                        break;

                    case R.id.radio_jqkc:
                        mhssModel.setType("1");
                        break;
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .size(DensityUtils.dp2px(this, 5)).color(getResources().getColor(R.color.white))
                .build());
        // datas starts empty here and is filled in onResume, which runs after onCreate.
        datas = new ArrayList<>();
        adapter = new MhssAdaper(datas);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up a login made after saveHistory opened LoginActivity,
        // so stored slots replace the in-memory placeholders.
        updateData();
    }

    private void updateData() {
        // datas is refilled in place rather than replaced, because the adapter holds this list.
        datas.clear();
        if (App.getInstance().getLoginUser() != null) {
            String userId = String.valueOf(App.getInstance().getLoginUser().getMid());
            // Only this user's rows are loaded, matched on the user id as a string.
            List<MhssModel> list = DaoManager.getInstance().getDaoSession().getMhssModelDao().queryBuilder().where(MhssModelDao.Properties.UserId.eq(userId)).list();
            datas.addAll(list);
            // When the user has no rows yet, seven empty slots are inserted with a creation time,
            // so later resumes find rows and insert no more. Saving later updates one of these
            // rows rather than adding a new one.
            if (datas.size() == 0) {
                for (int i = 0; i < 7; i++) {
                    MhssModel mhssModel = new MhssModel();
                    mhssModel.setTemp(true);
                    mhssModel.setUserId(userId);
                    mhssModel.setCreateTime(DateTimeUtils.getCurrentDateString(DateTimeUtils.DateFormat.YYYY_MM_DD_hh_mm_ss));
                    DaoManager.getInstance().getDaoSession().getMhssModelDao().insert(mhssModel);
                    datas.add(mhssModel);
                }
            }
        } else {
            // Without a login the seven placeholders exist only in memory. They are never stored
            // and cannot be filled, because saveHistory sends the user to log in first.
            for (int i = 0; i < 7; i++) {
                MhssModel mhssModel = new MhssModel();
                mhssModel.setTemp(true);
                datas.add(mhssModel);
            }

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start:
                Intent intent = new Intent(this, SelectCityActivity.class);
                // Only the start-city picker is opened with single_select set.
                intent.putExtra("single_select", true);
                // REQUESTCODE_QSG is the start city and REQUESTCODE_MDG the end city. Both are
                // handled in onActivityResult.
                startActivityForResult(intent, Constants.REQUESTCODE_QSG);
                break;

            case R.id.tv_clear:
                // Clearing is skipped without a login, because the placeholders then have no rows
                // behind them.
                if (App.getInstance().getLoginUser() == null) {
                    return;
                }

                // Clearing only flags each slot temp and writes it back. Its stored criteria
                // remain, but the adapter shows it as empty and onItemClick ignores it.
                for (MhssModel  item:datas){
                    item.setTemp(true);
                    DaoManager.getInstance().getDaoSession().getMhssModelDao().update(item);
                }

                adapter.notifyDataSetChanged();
                break;

            case R.id.tv_end:
                Intent endIntent = new Intent(this, SelectCityActivity.class);
                startActivityForResult(endIntent, Constants.REQUESTCODE_MDG);
                break;

            case R.id.tv_tonnage:
                // The popup is given the shared mhssModel. onResultOK uses its reply only as the
                // label text.
                SelectShipLocationTonnagePopupWindow window = new SelectShipLocationTonnagePopupWindow(this, mhssModel);
                window.showAtLocation(tv_tonnage, Gravity.NO_GRAVITY, 0, 0);
                window.setOnPopResultOKListener(this);
                break;

            case R.id.tv_time:
                SelectShipLocationTimePopupWindow timeWindow = new SelectShipLocationTimePopupWindow(this, mhssModel);
                timeWindow.showAtLocation(tv_tonnage, Gravity.NO_GRAVITY, 0, 0);
                timeWindow.setOnPopResultOKListener(this);
                break;

            case R.id.tv_save:
                saveHistory();
                break;

            case R.id.tv_search:
                // The live criteria are returned as they are, and searching does not save them to
                // any slot.
                Intent data = new Intent();
                data.putExtra("model",mhssModel);
                setResult(Constants.RESULTCODE_OK,data);
                finish();
                break;
        }
    }

    private void saveHistory() {
        // Slots can only be saved for a logged-in user. Otherwise the login screen opens, and
        // onResume reloads the slots on return.
        if (App.getInstance().getLoginUser() != null) {
            ShipLocationHistoryPopupWindow window = new ShipLocationHistoryPopupWindow(this);
            window.showAtLocation(tv_save, Gravity.NO_GRAVITY, 0, 0);
            window.setOnPopResultOKListener(this);
        } else {
            startActivity(LoginActivity.class);
        }
    }

    @Override
    public void onResultOK(Object object, Object data) {
        if (object instanceof SelectShipLocationTonnagePopupWindow) {   //选择吨位
            String str = String.valueOf(data);
            // String.valueOf turns the reply into label text, and an empty string leaves the
            // current label.
            if (!TextUtils.isEmpty(str)) {
                tv_tonnage.setText(str);
            }
        }
        if (object instanceof SelectShipLocationTimePopupWindow) {   //选择时间
            String str = String.valueOf(data);
            if (!TextUtils.isEmpty(str)) {
                tv_time.setText(str);
            }
        }
        if (object instanceof ShipLocationHistoryPopupWindow) {  //保存模糊筛选记录
            // data is cast to MhssModel and filled as the target slot. Each criterion is copied
            // field by field rather than sharing mhssModel, so later edits to the live filter do
            // not change the saved slot.
            MhssModel slot = (MhssModel) data;
            slot.setType(mhssModel.getType());
            slot.setCityNow(mhssModel.getCityNow());
            slot.setCity(mhssModel.getCity());
            slot.setTimeType(mhssModel.getTimeType());
            slot.setLowerUnit(mhssModel.getLowerUnit());
            slot.setUpperUnit(mhssModel.getUpperUnit());
            slot.setCreateTime(DateTimeUtils.getCurrentDateString(DateTimeUtils.DateFormat.YYYY_MM_DD_hh_mm_ss));
            // Clearing temp makes the adapter and onItemClick treat the slot as filled. The list
            // is redrawn without reloading from the database.
            slot.setTemp(false);
            slot.setCheck(false);
            DaoManager.getInstance().getDaoSession().getMhssModelDao().update(slot);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULTCODE_OK leaves the cities unchanged.
        if (Constants.RESULTCODE_OK == resultCode) {
            switch (requestCode) {
                case Constants.REQUESTCODE_QSG:
                    String startCity = data.getStringExtra("address");
                    tv_start.setText(startCity);
                    // The label keeps the "不限" text, while the model stores an empty string in its
                    // place.
                    if ("不限".equals(startCity)) {
                        mhssModel.setCityNow("");
                    } else {
                        mhssModel.setCityNow(startCity);
                    }
                    break;
                case Constants.REQUESTCODE_MDG:
                    String endCity = data.getStringExtra("address");
                    tv_end.setText(endCity);
                    if ("不限".equals(endCity)) {
                        mhssModel.setCity("");
                    } else {
                        mhssModel.setCity(endCity);
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MhssModel item = datas.get(position);
        // Tapping a placeholder slot does nothing.
        if (!item.getTemp()) {

            tv_start.setText(item.getCityNow());
            tv_end.setText(item.getCity());
            // The type is not copied into mhssModel directly. Checking a different radio button
            // fires the group listener, which writes the matching code.
            switch (item.getType()) {
                case "0":
                    radio_bx.setChecked(true);
                    break;

                case "1":
                    radio_jqkc.setChecked(true);
                    break;

                case "2":
                    radio_cbda.setChecked(true);
                    break;
            }
            // If either bound is empty the label shows "不限". Lower "100" and upper "500" show
            // "100-500".
            if (TextUtils.isEmpty(item.getLowerUnit()) || TextUtils.isEmpty(item.getUpperUnit())) {
                tv_tonnage.setText("不限");
            } else {
                String str = item.getLowerUnit() + "-" + item.getUpperUnit();
                tv_tonnage.setText(str);
            }

            // Time codes outside "0" to "4" leave tv_time as it was.
            switch (item.getTimeType()) {
                case "0":
                    tv_time.setText("不限");
                    break;

                case "1":
                    tv_time.setText("2小时以内");
                    break;

                case "2":
                    tv_time.setText("24小时以内");
                    break;

                case "3":
                    tv_time.setText("48小时以内");
                    break;

                case "4":
                    tv_time.setText("72小时以内");
                    break;
            }

            // Values are copied rather than sharing the slot object, so further edits to the
            // filter leave the saved slot unchanged until it is saved again.
            mhssModel.setCityNow(item.getCityNow());
            mhssModel.setCity(item.getCity());
            mhssModel.setTimeType(item.getTimeType());
            mhssModel.setLowerUnit(item.getLowerUnit());
            mhssModel.setUpperUnit(item.getUpperUnit());

        }
    }
}
