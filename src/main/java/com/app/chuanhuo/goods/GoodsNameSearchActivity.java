/*
 * Lets the user choose a goods name and hands it back to the calling screen as the "hwmc" extra
 * with Constants.RESULTCODE_OK, then finishes. A name can come from one of three places: a tap on
 * a saved history entry, a tap on a dictionary match listed while typing, or the typed text
 * confirmed with text_ok. The last two also write a history record through updateHistory and
 * reload historyList from DictionaryManager. A history tap returns without writing. Both lists are
 * refilled in place and their adapters notified, and init must set userid before initView because
 * every history query and write is keyed by it.
 */
package com.app.chuanhuo.goods;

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
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.app.chuanhuo.dictionary.AddressHistory;
import com.app.chuanhuo.dictionary.Dictionary;
import com.app.chuanhuo.dictionary.DictionaryAdapter;
import com.app.chuanhuo.dictionary.DictionaryManager;
import com.app.chuanhuo.ship.adapter.DepartureHistoryAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.baseUi.DividerGridItemDecoration;
import com.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the text watcher on text_search and as the click listener for text_ok and
 * tv_clear, so after onCreate the screen is driven through onTextChanged and onClick.
 */
public class GoodsNameSearchActivity extends BaseBarActivity implements TextWatcher {

    private EditText text_search;
    private TextView text_ok;

    private DepartureHistoryAdapter historyAdapter;

    private ConstraintLayout layout_hot, layout_history;
    private RecyclerView recyclerview_hot;
    private RecyclerView recyclerview_history;
    private RecyclerView recyclerview_keyword;
    private TextView tv_clear;

    /**
     * Keys every history query, save and clear below; set once in init.
     */
    private String userid;
    /**
     * Backs historyAdapter; after each change it is cleared and refilled from storage rather than
     * edited item by item.
     */
    private List<AddressHistory> historyList;
    /**
     * Backs searchAdapter and holds whatever label matches the last non-empty text produced.
     */
    private List<Dictionary> goods;
    private DictionaryAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        init();

    }

    private void init() {
        // userid stays empty when getLoginUser() is null, and the history calls below still run with
        // that value.
        userid = "";
        if (App.getInstance().getLoginUser() != null) {
            // The member id is turned into text because userid is a String passed to every history
            // call.
            userid = String.valueOf(App.getInstance().getLoginUser().getMid());
        }
        initView();

    }

    private void initView() {
        text_search = this.findViewById(R.id.text_search);
        text_ok = this.findViewById(R.id.text_ok);
        layout_hot = this.findViewById(R.id.layout_hot);
        layout_history = this.findViewById(R.id.layout_history);
        recyclerview_hot = this.findViewById(R.id.recyclerview_hot);
        recyclerview_history = this.findViewById(R.id.recyclerview_history);
        recyclerview_keyword = this.findViewById(R.id.recyclerview_keyword);
        tv_clear = this.findViewById(R.id.tv_clear);
        // The hot section stays hidden here, and nothing below fills recyclerview_hot.
        layout_hot.setVisibility(View.GONE);
        // Both buttons route to onClick, which switches on the view id.
        text_ok.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        text_search.addTextChangedListener(this);
        text_search.setHint("请输入货物名称");
        setTitleText("货物名称搜索");
        initRecyclerView();
    }

    private void initRecyclerView() {
        // History shows as a four-column grid, with cells separated by a white divider of 5dp
        // converted to pixels.
        recyclerview_history.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5), R.color.white));
        GridLayoutManager gridLayoutManager_history = new GridLayoutManager(this, 4);
        recyclerview_history.setLayoutManager(gridLayoutManager_history);
        historyList = new ArrayList<>();
        // Only history of type "goods" for the current userid is loaded, so each user sees only
        // their own entries.
        historyList.addAll(DictionaryManager.getInstance().queryHistoryByType("goods", userid));
        historyAdapter = new DepartureHistoryAdapter(historyList);
        historyAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A history tap returns the saved label as it is and does not touch the history
                // store, so that entry's update date is not refreshed.
                setResult(Constants.RESULTCODE_OK, new Intent()
                        .putExtra("hwmc", historyList.get(position).getLabel())
                );
                finish();
            }
        });
        recyclerview_history.setAdapter(historyAdapter);
        // Hides the history section at once when nothing was loaded.
        showSearchHistory();

        goods = new ArrayList<>();
        // goods starts with the getHotArea() entries; the first non-empty text change replaces
        // them with label matches.
        goods.addAll(DictionaryManager.getInstance().getHotArea());
        searchAdapter = new DictionaryAdapter(goods);
        searchAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is read from goods, which onTextChanged refills just before notifying
                // searchAdapter.
                Dictionary dictionary = goods.get(position);
                setResult(Constants.RESULTCODE_OK, new Intent()
                        .putExtra("hwmc", dictionary.getLabel())
                );
                // Recorded before finish so the chosen entry, with its value and type, is in the
                // history next time the screen opens.
                updateHistory(dictionary);
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview_keyword.setLayoutManager(linearLayoutManager);
        recyclerview_keyword.setAdapter(searchAdapter);
    }

    /**
     * Turns a chosen Dictionary into an AddressHistory stamped with the current time in epoch
     * milliseconds as text, saves or updates it, then reloads this user's goods history so the
     * list and its order reflect whatever the store now holds.
     */
    private void updateHistory(Dictionary dictionary) {
        AddressHistory addressHistory = new AddressHistory();
        addressHistory.setValue(dictionary.getValue());
        addressHistory.setLabel(dictionary.getLabel());
        addressHistory.setType(dictionary.getType());
        addressHistory.setUpdateDate(String.valueOf(new Date().getTime()));
        addressHistory.setUserid(userid);
        DictionaryManager.getInstance().saveOrUpdateHistory(addressHistory);
        // Refilled in place rather than reassigned, since historyAdapter was constructed with this
        // list.
        historyList.clear();
        historyList.addAll(DictionaryManager.getInstance().queryHistoryByType("goods", userid));
        historyAdapter.notifyDataSetChanged();
        showSearchHistory();
    }

    private void showSearchHistory() {
        // Hidden only for a non-null empty list; a null list falls through to VISIBLE.
        if (historyList != null && historyList.size() == 0) {
            layout_history.setVisibility(View.GONE);
        } else {
            layout_history.setVisibility(View.VISIBLE);
        }
    }

    private void submit() {
        // Trimmed first, so input of only spaces such as "   " becomes empty, shows the toast and
        // keeps the screen open.
        String hwmc = text_search.getText().toString().trim();
        if (TextUtils.isEmpty(hwmc)) {
            Toast.makeText(this, "请输入货物名称", Toast.LENGTH_SHORT).show();
            return;
        }

        setResult(Constants.RESULTCODE_OK, new Intent()
                .putExtra("hwmc", hwmc)
        );
        // A fresh Dictionary carries only the typed label and the type "goods", the same type the
        // history queries filter on; its value is left unset before updateHistory copies it.
        Dictionary dictionary = new Dictionary();
        dictionary.setLabel(hwmc);
        dictionary.setType("goods");
        updateHistory(dictionary);

        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole current text. Empty text brings the history back and hides the match list
        // with INVISIBLE rather than GONE, so the list keeps its space.
        if (TextUtils.isEmpty(s)) {
            layout_history.setVisibility(View.VISIBLE);
            recyclerview_keyword.setVisibility(View.INVISIBLE);
        } else {
            layout_history.setVisibility(View.INVISIBLE);
            recyclerview_keyword.setVisibility(View.VISIBLE);
            goods.clear();
            // A new label lookup runs on every keystroke with the untrimmed text, so leading or
            // trailing spaces reach the query.
            goods.addAll(DictionaryManager.getInstance().getDictionaryBylabel("goods", s.toString()));
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View view) {
        // Passes the click to BaseBarActivity before handling this screen's two buttons.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_ok:
                submit();
                break;
            case R.id.tv_clear:
                // Clears the stored goods history for this user, then queries again rather than
                // only clearing the list, so the view matches what is left in storage;
                // showSearchHistory then hides the section if nothing remains.
                DictionaryManager.getInstance().clearHistoryByType("goods", userid);
                historyList.clear();
                historyList.addAll(DictionaryManager.getInstance().queryHistoryByType("goods", userid));
                historyAdapter.notifyDataSetChanged();
                showSearchHistory();
                break;
        }
    }
}
