/*
 * Looks up ships by a search term and hands the chosen ship back to the caller as a ShipMapModel
 * result. Each non-blank edit of the search box posts the trimmed text to
 * shipLocation/queryShipsByWords and fills datas, which the keyword list shows. Picking a result
 * stores it as a "jqss" history row for the current user before returning it. Picking a history
 * row returns a model built from that row's value. History rows live in the database through
 * DictionaryManager and are mirrored in historyList, which the two-column grid adapter shares.
 */
package com.app.chuanhuo.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.app.chuanhuo.dictionary.AddressHistory;
import com.app.chuanhuo.dictionary.DictionaryManager;
import com.app.chuanhuo.greenDao.DaoManager;
import com.app.chuanhuo.location.model.ShipMapModel;
import com.app.chuanhuo.ship.adapter.DepartureHistoryAdapter;
import com.library.baseUi.DividerGridItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JqssActivity extends BaseBarActivity implements  TextWatcher {


    private EditText text_search;
    private  TextView  text_ok;
    private ImageView  img_clear;
    private ConstraintLayout  layout_history;
    private RecyclerView recyclerview_history;
    private RecyclerView recyclerview_keyword;
    /**
     * Backs jqssAdapter, and click positions index straight into it, so it is only changed
     * together with a notifyDataSetChanged call.
     */
    protected List<ShipMapModel> datas ;
    private JqssAdapter jqssAdapter;
    private  TextView   tv_clear;
    private List<AddressHistory> historyList;
    private DepartureHistoryAdapter historyAdapter;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jqss);
        init();
    }

    private void init() {

        // History is stored and read per user id. The id starts empty and is replaced only when
        // getLoginUser() returns a user.
        userid="";
        if (App.getInstance().getLoginUser()!=null){
            userid=String.valueOf(  App.getInstance().getLoginUser().getMid());
        }
        setTitleText("精确搜索");
        text_search = findViewById(R.id.text_search);
        img_clear=findViewById(R.id.img_clear);
        text_ok=findViewById(R.id.text_ok);
        layout_history=findViewById(R.id.layout_history);
        recyclerview_history=findViewById(R.id.recyclerview_history);
        recyclerview_keyword=findViewById(R.id.recyclerview_keyword);
        tv_clear=findViewById(R.id.tv_clear);
        // setOnClickListener(this) compiles because BaseBarActivity is a View.OnClickListener.
        // Clicks reach onClick below, which runs the base handler first.
        text_ok.setOnClickListener(this);
        img_clear.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        // Each edit of the box runs onTextChanged, which switches between the history panel and
        // the result list and may start a query.
        text_search.addTextChangedListener(this);
        initRecyclerView();

    }
    private void initRecyclerView() {
        // History entries sit in a two-column grid, separated by a 5 dp white divider.
        recyclerview_history.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5), R.color.white));
        GridLayoutManager  manager = new GridLayoutManager(this, 2);
        recyclerview_history.setLayoutManager(manager);
        historyList = new ArrayList<>();
        // The user's "jqss" rows are loaded once here. Later, updateHistory and the tv_clear
        // handler reload the whole list, while a long press removes a single row in place.
        historyList.addAll(DictionaryManager.getInstance().queryHistoryByType("jqss", userid));
        historyAdapter = new DepartureHistoryAdapter(historyList);
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
                    AddressHistory history = historyList.get(position);
                // Only the MMSI is set on the returned model, because a history row keeps the MMSI
                // as its value and the name only inside its label.
                ShipMapModel  model=new ShipMapModel();
                model.setMmsi(history.getValue());
                setResult(Constants.RESULTCODE_OK,new Intent().putExtra("model",model));
                    finish();
                }
        );

        // The row is deleted from the database first. Then adapter.remove works on the same list
        // as historyList, so the two stay in step. Returning true consumes the long press, so no
        // click follows it.
        historyAdapter.setOnItemLongClickListener((adapter, view, position) -> {
                    AddressHistory history = historyList.get(position);
                    DaoManager.getInstance().getDaoSession().getAddressHistoryDao().deleteInTx(history);
                    historyAdapter.remove(position);
                    return true;
                }
        );

        recyclerview_history.setAdapter(historyAdapter);

        datas = new ArrayList<>();
        jqssAdapter = new JqssAdapter(datas);
        jqssAdapter.setOnItemClickListener((adapter, view, position) -> {


            // The position is valid for datas because jqssAdapter was built on that same list.
            ShipMapModel  model=datas.get(position);

            // The pick is saved to history before the result is set, so it is stored even though
            // the activity finishes right after.
            updateHistory(model.getCnname(),model.getMmsi());

            setResult(Constants.RESULTCODE_OK,new Intent().putExtra("model",model));
            finish();

        });
        LinearLayoutManager keywordManager = new LinearLayoutManager(this);
        keywordManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_keyword.setLayoutManager(keywordManager);
        recyclerview_keyword.setAdapter(jqssAdapter);
    }

    private void updateHistory(String cnname, String mmsi) {
        // The label is the name, a line break, then "MMSI:" and the number. For cnname "A1" and
        // mmsi "123456789" the grid shows "A1" over "MMSI:123456789". The MMSI alone goes in
        // value, which the history click returns.
        String  currentName=cnname+"\n"+"MMSI:"+mmsi;

        AddressHistory history = new AddressHistory();
        history.setValue(mmsi);
        history.setLabel(currentName);
        history.setType("jqss");
        // The update time is milliseconds since the epoch, written as a decimal string.
        history.setUpdateDate(String.valueOf(new Date().getTime()));
        history.setUserid(userid);

        DictionaryManager.getInstance().saveOrUpdateHistory(history);

        // The list is reloaded from the database rather than patched, so it matches whatever
        // saveOrUpdateHistory stored.
        historyList.clear();
        historyList.addAll(DictionaryManager.getInstance().queryHistoryByType("jqss", userid));
        historyAdapter.notifyDataSetChanged();
        showSearchHistory();
    }

    private void showSearchHistory() {
        // A null list falls into the else branch and keeps the panel visible. Only an empty list
        // hides it.
        if (historyList != null && historyList.size() == 0) {
            layout_history.setVisibility(View.GONE);
        } else {
            layout_history.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.text_ok:
                query();
                break;

            case R.id.img_clear:
                // setText("") itself fires onTextChanged with empty text, which shows history and
                // starts no query. datas is also emptied, so old results don't come back when the
                // list is shown again.
                text_search.setText("");
                datas.clear();
                jqssAdapter.notifyDataSetChanged();
                layout_history.setVisibility(View.VISIBLE);
                recyclerview_keyword.setVisibility(View.INVISIBLE);
                break;

            case R.id.tv_clear:
                // Deletes this user's "jqss" rows, then reloads the list so the grid reflects what
                // is left in the database.
                DictionaryManager.getInstance().clearHistoryByType("jqss", userid);
                historyList.clear();
                historyList.addAll(DictionaryManager.getInstance().queryHistoryByType("jqss",userid));
                historyAdapter.notifyDataSetChanged();
                break;
        }
    }
    private void query() {
        // The text is trimmed, so input made only of spaces sends no request, even though
        // onTextChanged has already swapped the panels.
        String   keyword=text_search.getText().toString().trim();

        if (TextUtils.isEmpty(keyword)){
            return;
        }

        // The request carries the keyword as the words parameter, and the reply is parsed into a
        // list of ShipMapModel.
        bindDisposable(EasyHttp.post("shipLocation/queryShipsByWords")
                .params("words", keyword)
                .execute(new CallBack<List<ShipMapModel>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure the error message is shown as a toast and the current results
                        // stay as they were.
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onSuccess(List<ShipMapModel> response) {
                        // A null reply leaves the previous results on screen. Otherwise the list
                        // is replaced whole.
                        if(response!=null){
                            datas.clear();
                            datas.addAll(response);
                            jqssAdapter.notifyDataSetChanged();
                        }
                    }

                }));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text shows history and hides the results. INVISIBLE rather than GONE keeps the
        // result list's space in the layout.
        if (TextUtils.isEmpty(s)) {
            layout_history.setVisibility(View.VISIBLE);
            recyclerview_keyword.setVisibility(View.INVISIBLE);
        } else {
            layout_history.setVisibility(View.INVISIBLE);
            recyclerview_keyword.setVisibility(View.VISIBLE);
            // A query is sent for every non-empty change, so typing "abcde" one letter at a time
            // sends five requests.
            query();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
