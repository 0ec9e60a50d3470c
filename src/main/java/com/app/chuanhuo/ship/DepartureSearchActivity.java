/*
 * Lets the user pick a departure place and hands it back to the calling screen as the address
 * extra with Constants.RESULTCODE_OK, then finishes. Three sources feed the choice: a hot-area
 * grid headed by a 不限 entry, a grid of this user's saved history, and a keyword list that replaces
 * both while the search box has text. Picks from the hot grid (other than 不限), the keyword list
 * and the typed box are saved as departure history through DictionaryManager. After every save or
 * clear, historyList is reloaded from DictionaryManager and the adapter notified, so the grid
 * reflects the stored history.
 */
package com.app.chuanhuo.ship;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.app.chuanhuo.dictionary.AddressHistory;
import com.app.chuanhuo.dictionary.Dictionary;
import com.app.chuanhuo.dictionary.DictionaryAdapter;
import com.app.chuanhuo.dictionary.DictionaryManager;
import com.app.chuanhuo.ship.adapter.DepartureAdapter;
import com.app.chuanhuo.ship.adapter.DepartureHistoryAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.library.baseUi.DividerGridItemDecoration;
import com.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DepartureSearchActivity extends BaseBarActivity implements TextWatcher {
    private EditText text_search;
    private TextView text_ok,tv_clear;
    private ConstraintLayout layout_hot, layout_history;
    private RecyclerView recyclerview_hot, recyclerview_history, recyclerview_keyword;
    private List<Dictionary> hotList, departures;
    private DictionaryAdapter searchAdapter;
    private List<AddressHistory> historyList;
    private DepartureHistoryAdapter historyAdapter;
    /**
     * Empty when nobody is logged in, otherwise the login user's mid as a string; every history
     * query, save and clear is scoped by it.
     */
    private String userid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        init();
    }

    private void init() {
        userid = "";
        if (App.getInstance().getLoginUser() != null){
            userid = String.valueOf(App.getInstance().getLoginUser().getMid());
        }
        // userid must be set before initView, because initRecyclerView loads history with it.
        initView();
    }

    private void initView() {
        text_search = findViewById(R.id.text_search);
        text_ok = findViewById(R.id.text_ok);

        layout_hot = findViewById(R.id.layout_hot);
        layout_history = findViewById(R.id.layout_history);

        recyclerview_hot = findViewById(R.id.recyclerview_hot);
        recyclerview_history = findViewById(R.id.recyclerview_history);
        recyclerview_keyword = findViewById(R.id.recyclerview_keyword);
        tv_clear = findViewById(R.id.tv_clear);

        text_ok.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        text_search.addTextChangedListener(this);

        setTitleText("地点搜索");
        initRecyclerView();
    }

    /**
     * 初始化选项条目
     */
    private void initRecyclerView() {
        //热点
        recyclerview_hot.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5), R.color.white));
        // Hot areas are laid out four per row.
        GridLayoutManager mManager = new GridLayoutManager(this, 4);
        recyclerview_hot.setLayoutManager(mManager);
        hotList = new ArrayList<Dictionary>();
        hotList.addAll(DictionaryManager.getInstance().getHotArea());
        Dictionary no = new Dictionary();
        no.setLabel("不限");
        // The 不限 entry carries only a label and sits at index 0 ahead of the hot areas, so
        // position 0 in the click handler always means no restriction.
        hotList.add(0, no);
        DepartureAdapter mAdapter = new DepartureAdapter(hotList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Dictionary d = hotList.get(position);
                String label = d.getLabel();
                // 不限 is returned but not recorded; for other entries only the label is copied into
                // a new Dictionary typed departure, so the hot entry's value does not reach
                // history.
                if (position != 0){
                    Dictionary dictionary = new Dictionary();
                    dictionary.setLabel(d.getLabel());
                    dictionary.setType("departure");
                    updateHistory(dictionary);
                }
                // Puts the extra on the launch intent from getIntent, so the result also carries
                // whatever extras started this screen; the other paths build a fresh Intent.
                setResult(Constants.RESULTCODE_OK, getIntent().putExtra("address", label));
                finish();
            }
        });
        recyclerview_hot.setAdapter(mAdapter);
        //历史记录
        recyclerview_history.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5), R.color.white));
        GridLayoutManager historyManager = new GridLayoutManager(this, 4);
        recyclerview_history.setLayoutManager(historyManager);
        historyList = new ArrayList<>();
        historyList.addAll(DictionaryManager.getInstance().queryHistoryByType("departure", userid));
        historyAdapter = new DepartureHistoryAdapter(historyList);
        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A history tap returns the label without calling updateHistory, so the entry's
                // update date is not refreshed.
                setResult(Constants.RESULTCODE_OK, new Intent()
                        .putExtra("address", historyList.get(position).getLabel()));
                finish();
            }
        });
        recyclerview_history.setAdapter(historyAdapter);
        // Runs after historyList is filled so an empty history hides its section from the start.
        showSearchHistory();
        //输入文字时展示
        departures = new ArrayList<>();
        searchAdapter = new DictionaryAdapter(departures);
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Dictionary d = departures.get(position);
                setResult(Constants.RESULTCODE_OK, new Intent()
                        .putExtra("address", d.getLabel()));
                // The matched Dictionary is saved as is, keeping the value and type that
                // getDictionaryBylabel returned.
                updateHistory(d);
                finish();
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerview_keyword.setLayoutManager(mLayoutManager);
        recyclerview_keyword.setAdapter(searchAdapter);
    }

    /**
     * 显示历史记录
     */
    private void showSearchHistory(){
        // Hides the history section only for an empty list; a null list falls to the else branch
        // and leaves it visible.
        if (historyList != null && historyList.size() == 0) {
            layout_history.setVisibility(View.GONE);
        } else {
            layout_history.setVisibility(View.VISIBLE);
        }
    }

    private void submit() {
        // Trimmed first, so a box of only spaces counts as empty and is refused.
        String departure = text_search.getText().toString().trim();
        if (TextUtils.isEmpty(departure)) {
            Toast.makeText(this, "请输入地名", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(Constants.RESULTCODE_OK, new Intent()
                .putExtra("address", departure));
        Dictionary dictionary = new Dictionary();
        dictionary.setLabel(departure);
        dictionary.setType("departure");
        // Typed text has no dictionary value, so its history entry gets only the label, type
        // departure and the date.
        updateHistory(dictionary);
        finish();
    }

    private void updateHistory(Dictionary departure) {
        AddressHistory addressHistory = new AddressHistory();
        addressHistory.setValue(departure.getValue());
        addressHistory.setLabel(departure.getLabel());
        addressHistory.setType(departure.getType());
        // Stores the current time in epoch milliseconds as a decimal string.
        addressHistory.setUpdateDate(String.valueOf(new Date().getTime()));
        addressHistory.setUserid(userid);
        DictionaryManager.getInstance().saveOrUpdateHistory(addressHistory);
        // The list is rebuilt from DictionaryManager rather than edited locally, so the grid shows
        // whatever saveOrUpdateHistory stored.
        historyList.clear();
        historyList.addAll(DictionaryManager.getInstance().queryHistoryByType("departure", userid));
        historyAdapter.notifyDataSetChanged();

        showSearchHistory();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_ok:
                submit();
                break;
            case R.id.tv_clear:
                // Clears stored departure history for this user, then re-queries instead of just
                // emptying the list, so the grid matches storage; showSearchHistory then hides the
                // section if the query comes back empty.
                DictionaryManager.getInstance().clearHistoryByType("departure", userid);
                historyList.clear();
                historyList.addAll(DictionaryManager.getInstance().queryHistoryByType("departure", userid));
                historyAdapter.notifyDataSetChanged();
                showSearchHistory();
                break;
        }
    }

    /**
     * Required by TextWatcher; all work happens in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text brings back the hot and history sections and hides the keyword list;
        // INVISIBLE keeps the hidden views' layout space.
        if (TextUtils.isEmpty(s)) {
            layout_hot.setVisibility(View.VISIBLE);
            layout_history.setVisibility(View.VISIBLE);
            recyclerview_keyword.setVisibility(View.INVISIBLE);
        } else {
            layout_hot.setVisibility(View.INVISIBLE);
            layout_history.setVisibility(View.INVISIBLE);
            recyclerview_keyword.setVisibility(View.VISIBLE);
            departures.clear();
            // Matches are reloaded on every keystroke by label within type departure, replacing
            // the previous results.
            departures.addAll(DictionaryManager.getInstance().getDictionaryBylabel("departure", s.toString()));
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
