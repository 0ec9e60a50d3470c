/*
 * Lets the user pick one or more places from a province and city list read from area.json, or type
 * one in through DepartureSearchActivity, and returns the names to the caller. Tapping a province
 * that has sub-areas swaps the grid to its cities; the reset link restores the full list kept in
 * areaList. Each pick goes into the selected grid and is saved as "departure" history for the
 * current user. With the "single_select" extra set, each new pick replaces the previous one.
 * Submitting returns the names joined by commas under "address" with RESULTCODE_OK.
 */
package com.app.chuanhuo.main;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.app.chuanhuo.dictionary.AddressHistory;
import com.app.chuanhuo.dictionary.Dictionary;
import com.app.chuanhuo.dictionary.DictionaryManager;
import com.app.chuanhuo.main.model.Area;
import com.app.chuanhuo.ship.DepartureSearchActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.library.baseUi.DividerGridItemDecoration;
import com.library.utils.DensityUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectCityActivity extends BaseBarActivity {
    private TextView text_input;
    private TextView text_submit;
    private RecyclerView recyclerview_selected;
    private SelectedCityAdapter selectedCityAdapter;
    /**
     * Places picked so far, shown in the top grid and joined into the result by submit().
     */
    private List<Area> selectedCityList;
    private CityAdapter cityAdapter;
    /**
     * Places the grid shows now: either the full top level or one province's sub-areas.
     */
    private List<Area> cityList;
    /**
     * Full parsed top-level list, kept so the reset link can restore cityList.
     */
    private List<Area> areaList;
    private RecyclerView recyclerview_city;
    private TextView current_city;
    private TextView tv_zhg_ms;
    private TextView tv_select_ms;
    private LinearLayout layout_select_city;
    private LinearLayout layout_input;
    private TextView text_reset;
    private TextView text_all;
    private TextView tv_clear;
    private Area area;
    /**
     * Province being browsed; text_all adds all of its sub-areas, and reset sets it to null.
     */
    private Area province;
    private String userid;
    //单选
    private boolean single_select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        initView();
        init();
    }

    private void init() {
        // The caller sets "single_select"; without it several places can be picked.
        single_select = getIntent().getBooleanExtra("single_select", false);
        userid = "";
        if (App.getInstance().getLoginUser() != null) {
            userid = String.valueOf(App.getInstance().getLoginUser().getMid());
        }
        setTitleText("地点搜索");
        initView();
        initRecyclerView();

    }

    private void initView() {
        text_input = findViewById(R.id.text_input);
        layout_input = findViewById(R.id.layout_input);
        recyclerview_selected = findViewById(R.id.recyclerview_selected);
        text_submit = findViewById(R.id.text_submit);
        tv_zhg_ms = findViewById(R.id.tv_zhg_ms);
        tv_select_ms = findViewById(R.id.tv_select_ms);
        layout_select_city = findViewById(R.id.layout_select_city);
        current_city = findViewById(R.id.current_city);
        text_reset = findViewById(R.id.text_reset);
        text_all = findViewById(R.id.text_all);
        tv_clear = findViewById(R.id.tv_clear);
        recyclerview_city = findViewById(R.id.recyclerview_city);
        text_reset.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        text_reset.getPaint().setAntiAlias(true);//抗锯齿

        text_input.setOnClickListener(this);
        text_submit.setOnClickListener(this);
        text_reset.setOnClickListener(this);
        current_city.setOnClickListener(this);
        text_reset.setOnClickListener(this);
        text_all.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        // Single-select mode turns off the "all of province" button and swaps the hint texts.
        if (single_select) {
            text_all.setOnClickListener(null);
            tv_select_ms.setText("");
            tv_zhg_ms.setText("建议选择热门港口或城市");
        }

    }

    private void initRecyclerView() {
        recyclerview_selected.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5), R.color.white));
        // Selected places are shown three per row; the city grid below uses four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);//创建布局管理
        recyclerview_selected.setLayoutManager(gridLayoutManager);//设置布局管理器

        selectedCityList = new ArrayList<>();
        selectedCityAdapter = new SelectedCityAdapter(selectedCityList);
        // Tapping a selected place removes it; the position check skips taps that have no valid
        // item position.
        selectedCityAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position >= 0) {
                selectedCityAdapter.remove(position);
            }
        });
        recyclerview_selected.setAdapter(selectedCityAdapter);
        // The empty view shows a different layout for single-select so an empty selection explains
        // that mode.
        if (!single_select)
            selectedCityAdapter.setEmptyView(R.layout.item_city_empty);
        else {
            selectedCityAdapter.setEmptyView(R.layout.item_city_single_select);
        }


        recyclerview_city.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5), R.color.white));
        GridLayoutManager cityLayoutManager = new GridLayoutManager(this, 4);//创建布局管理
        recyclerview_city.setLayoutManager(cityLayoutManager);//设置布局管理器
        cityList = new ArrayList<>();
        // area.json is read as text and parsed by Gson into a list of Area, which fills both
        // areaList and the first grid.
        String content = Utils.getInstance().getJson("area.json", this);
        Type listType = new TypeToken<List<Area>>() {
        }.getType();
        areaList = new Gson().fromJson(content, listType);
        cityList.addAll(areaList);
        cityAdapter = new CityAdapter(cityList);
        cityAdapter.setOnItemClickListener((adapter, view, position) -> {
            area = cityList.get(position);
            // A level-1 place with sub-areas opens them in the grid instead of being picked; other
            // places are added to the selection.
            if (area.getLevel() == 1) {
                province = area;
                if (area.getAreas() != null && area.getAreas().size() > 0) {
                    text_reset.setVisibility(View.VISIBLE);
                    text_all.setVisibility(View.VISIBLE);
                    text_all.setText("全" + area.getName());
                    //省级以下还有市
                    current_city.setText(area.getName());
                    // The contents of cityList are replaced, not the list itself, because the
                    // adapter holds this same list.
                    cityList.clear();
                    cityList.addAll(area.getAreas());
                    cityAdapter.notifyDataSetChanged();
                } else {
                    text_reset.setVisibility(View.INVISIBLE);
                    // A province without sub-areas is picked like a city, and the reset link stays
                    // hidden because the grid has not changed.
                    addCity(area);
                }
            } else {
                text_reset.setVisibility(View.VISIBLE);
                addCity(area);
            }
        });
        recyclerview_city.setAdapter(cityAdapter);
    }

    private void addCity(Area area) {
        //单选时只保留一个
        if (single_select) {
            selectedCityList.clear();
        }
        // Depends on Area's equals to spot a repeat; a repeated place is not added again but is
        // still written to history.
        if (!selectedCityList.contains(area)) {
            selectedCityList.add(area);
            selectedCityAdapter.notifyDataSetChanged();
        }

        String cityName = area.getName();
        Dictionary dictionary = new Dictionary();
        dictionary.setLabel(cityName);
        dictionary.setType("departure");
        updateHistory(dictionary);
    }

    /**
     * Saves a history record with the label, type and value of the entry, the current time in
     * milliseconds and the user id read in init().
     */
    private void updateHistory(Dictionary dictionary) {
        AddressHistory addressHistory = new AddressHistory();
        addressHistory.setValue(dictionary.getValue());
        addressHistory.setLabel(dictionary.getLabel());
        addressHistory.setType(dictionary.getType());
        addressHistory.setUpdateDate(String.valueOf(new Date().getTime()));
        addressHistory.setUserid(userid);
        DictionaryManager.getInstance().saveOrUpdateHistory(addressHistory);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_input:
                // A typed place comes back in onActivityResult under REQUESTCODE_ADDRESS.
                startActivityForResult(new Intent(this, DepartureSearchActivity.class), Constants.REQUESTCODE_ADDRESS);
                break;
            case R.id.text_all:
                //全部
                addAllCity(province);
                break;
            case R.id.text_reset:
                // Returns the grid to the full list and resets the header and province button.
                text_reset.setVisibility(View.INVISIBLE);
                //返回全国
                province = null;
                cityList.clear();
                cityList.addAll(areaList);
                cityAdapter.notifyDataSetChanged();
                current_city.setText("全国");
                text_all.setText("不限");
                text_all.setVisibility(View.GONE);
                break;
            case R.id.text_submit:
                submit();
                break;
            case R.id.tv_clear:
                //清除选择
                selectedCityList.clear();
                selectedCityAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Adds each sub-area through addCity, so each one is also saved as history; in single-select
     * mode each add clears the list, so only the last would stay.
     */
    private void addAllCity(Area province) {
        if (province != null && province.getLevel() == 1) {
            //添加该省所有地区
            if (province.getAreas() != null) {
                for (Area city : province.getAreas()) {
                    addCity(city);
                }
            }
        }
    }

    private void addCustomCity(String city) {
        //单选时只保留一个
        if (single_select) {
            selectedCityList.clear();
        }
        if (!TextUtils.isEmpty(city)) {
            Dictionary dictionary = new Dictionary();
            dictionary.setLabel(city);
            dictionary.setType("departure");
            updateHistory(dictionary);

            // Typed places become an Area with only a name set, so they have no level or
            // sub-areas.
            Area area = new Area();
            area.setName(city);
            selectedCityList.add(area);
            selectedCityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the result from the selected names: ["A","B"] gives "A,B," and the last comma is cut,
     * leaving "A,B"; no selection gives "".
     */
    private void submit() {
        StringBuilder cityString = new StringBuilder();
        for (Area area : selectedCityList) {
            cityString.append(area.getName()).append(",");
        }
        String city = cityString.toString();
        if (city.length() > 0)
            city = city.substring(0, cityString.length() - 1);
        Intent intent = new Intent().putExtra("address", city);
        // The caller reads the names with this result code; SearchFragment only acts on
        // RESULTCODE_OK.
        setResult(Constants.RESULTCODE_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Constants.RESULTCODE_OK == resultCode) {
            if (requestCode == Constants.REQUESTCODE_ADDRESS) {
                // A typed place is added like a grid pick, except that it is not checked against
                // the places already selected.
                addCustomCity(data.getStringExtra("address"));
            }
        }
    }
}
