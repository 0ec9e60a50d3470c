/*
 * Lets the user build a route search filter (start, end, tonnage range and time period), send it
 * back to the caller, or save it into one of the per-user history slots stored with greenDAO. The
 * field searchHistoryModel is the single working filter. City picks, the tonnage and time popups
 * and a tapped history row all write into it, and the TextViews only mirror it for display.
 * History rows are reloaded on every onResume, so coming back from the city picker or the login
 * screen refreshes the list.
 */
package com.app.chuanhuo.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.app.chuanhuo.greenDao.DaoManager;
import com.app.chuanhuo.greenDao.SearchHistoryModelDao;
import com.app.chuanhuo.login.LoginActivity;
import com.app.chuanhuo.login.model.User;
import com.app.chuanhuo.main.SelectCityActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.library.baseUi.BasePopupWindow;
import com.library.baseUi.divider.VerticalDividerItemDecoration;
import com.library.utils.DateTimeUtils;
import com.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史页
 */
public class SearchHistoryActivity extends BaseBarActivity implements BasePopupWindow.onPopResultOKListener
, OnItemClickListener{

	private TextView tv_start;
	private TextView tv_end;
	private TextView tv_tonnage;
	private TextView tv_time;
	private TextView tv_save;
	private TextView tv_search;
	private RecyclerView recyclerView;
	private SearchHistoryAdaper adapter;
	/**
	 * Backing list handed to the adapter, so updateData refills it in place rather than assigning
	 * a new list.
	 */
	private List<SearchHistoryModel> datas;
	/**
	 * Working filter shared by reference with the tonnage and time popups, which set its fields
	 * directly; it is sent as the search result and copied into a history row on save.
	 */
	private SearchHistoryModel searchHistoryModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_history);
		init();
	}

	/**
	 * Defaults mean no end-city filter, a one-week period (code 1) and no tonnage bounds (empty
	 * strings). Start stays unset until a city is picked, or until a search fills it with 不限.
	 */
	private void init(){
		searchHistoryModel = new SearchHistoryModel();
		initView();
		initRecyclerView();
		tv_end.setText("不限");
		tv_tonnage.setText("不限");
		tv_time.setText("一周内");
		searchHistoryModel.setEnd("不限");
		searchHistoryModel.setPeriod(1);
		searchHistoryModel.setLowerUnit("");
		searchHistoryModel.setUpperUnit("");
	}

	private void initView(){
		setTitleText("搜索信息");
		tv_start = findViewById(R.id.tv_start);
		tv_end = findViewById(R.id.tv_end);
		tv_tonnage = findViewById(R.id.tv_tonnage);
		tv_time = findViewById(R.id.tv_time);
		tv_save = findViewById(R.id.tv_save);
		tv_search = findViewById(R.id.tv_search);
		TextView tv_clear = findViewById(R.id.tv_clear);
		tv_start.setOnClickListener(this);
		tv_end.setOnClickListener(this);
		tv_tonnage.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
	}

	private void initRecyclerView(){
		recyclerView = findViewById(R.id.recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		VerticalDividerItemDecoration decoration = new VerticalDividerItemDecoration.Builder(this)
				.size(DensityUtils.dp2px(this,5)).color(getResources().getColor(R.color.white)).build();
		recyclerView.addItemDecoration(decoration);
		datas = new ArrayList<>();
		adapter = new SearchHistoryAdaper(datas);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateData();
	}

	//刷新历史起始地数据
	private void updateData(){
		// This runs on every onResume, so the list is emptied first; without that, rows would pile
		// up on each return.
		datas.clear();
		User user = App.getInstance().getLoginUser();
		if (user != null){
			String userId = String.valueOf(App.getInstance().getLoginUser().getMid());
			List<SearchHistoryModel> list = DaoManager.getInstance().getDaoSession()
					.getSearchHistoryModelDao().queryBuilder().where(SearchHistoryModelDao.Properties.Userid.eq(userId)).list();
			datas.addAll(list);
			if (datas.size() == 0){
				for (int i=0;i < 7;i++){
					SearchHistoryModel searchHistoryModel = new SearchHistoryModel();
					searchHistoryModel.setTemp(true);
					searchHistoryModel.setUserid(userId);
					searchHistoryModel.setCreateTime(DateTimeUtils.getCurrentDateString(DateTimeUtils.DateFormat.YYYY_MM_DD_hh_mm_ss));
					DaoManager.getInstance().getDaoSession().getSearchHistoryModelDao().insert(searchHistoryModel);
					datas.add(searchHistoryModel);
				}
			}
		}else {
			for (int i=0;i < 7;i++){
				SearchHistoryModel searchHistoryModel = new SearchHistoryModel();
				searchHistoryModel.setTemp(true);
				datas.add(searchHistoryModel);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			// REQUESTCODE_QSG and REQUESTCODE_MDG tell onActivityResult whether the picked city is
			// the start or the end.
			case R.id.tv_start:
				Intent intent = new Intent(this, SelectCityActivity.class);
				startActivityForResult(intent,Constants.REQUESTCODE_QSG);
				break;
			case R.id.tv_end:
				Intent endIntent = new Intent(this, SelectCityActivity.class);
				startActivityForResult(endIntent,Constants.REQUESTCODE_MDG);
				break;
			// The tonnage and time popups receive the working model itself and change it;
			// onResultOK only gets a label to display.
			case R.id.tv_tonnage:
				SelectTonnagePopupWindow tonnagePopupWindow = new SelectTonnagePopupWindow(this,searchHistoryModel);
				tonnagePopupWindow.showAtLocation(tv_tonnage, Gravity.NO_GRAVITY,0,0);
				tonnagePopupWindow.setOnPopResultOKListener(this);
				break;
			case R.id.tv_time:
				SelectTimePopupWindow timePopupWindow = new SelectTimePopupWindow(this,searchHistoryModel);
				timePopupWindow.showAtLocation(tv_tonnage, Gravity.NO_GRAVITY,0,0);
				timePopupWindow.setOnPopResultOKListener(this);
				break;
			case R.id.tv_save:
				saveHistory();
				break;
			case R.id.tv_search:
				// An empty start label means no city was picked, so the result carries 不限 as start
				// while the text view stays empty.
				if (TextUtils.isEmpty(tv_start.getText().toString())){
					searchHistoryModel.setStart("不限");
				}
				Intent data = new Intent();
				data.putExtra("model", searchHistoryModel);
				setResult(Constants.RESULTCODE_OK,data);
				finish();
				break;
			case R.id.tv_clear:
				// Clearing neither deletes rows nor resets their fields. Each row is only flagged
				// as a placeholder and written back, so the number of slots stays the same and the
				// adapter hides the old content. Without a login there are no stored rows, so
				// nothing happens.
				if (App.getInstance().getLoginUser() == null) {
					return;
				}
				for (SearchHistoryModel searchHistoryModel : datas){
					searchHistoryModel.setTemp(true);
					DaoManager.getInstance().getDaoSession().getSearchHistoryModelDao().update(searchHistoryModel);
				}
				adapter.notifyDataSetChanged();
				break;
		}
	}

	//保存历史
	private void saveHistory(){
		if (App.getInstance().getLoginUser() == null) {
			startActivity(LoginActivity.class);
		}else {
			if (!TextUtils.isEmpty(tv_start.getText().toString())){
				HistoryPopupWindow historyPopupWindow = new HistoryPopupWindow(this);
				historyPopupWindow.showAtLocation(tv_save, Gravity.NO_GRAVITY,0,0);
				historyPopupWindow.setOnPopResultOKListener(this);
			}
		}
	}

	/**
	 * Tonnage and time popups have already written the model, so here only the label changes, and
	 * an empty label keeps the old text. For the history popup, data is the chosen row: it gets
	 * the working filter, the current time, and the flags of a real, unchecked entry, then is
	 * written back by its key with update().
	 */
	@Override
	public void onResultOK(Object sender, Object data) {
		if (sender instanceof SelectTonnagePopupWindow){
			String tonnage = String.valueOf(data);
			if (!TextUtils.isEmpty(tonnage)){
				tv_tonnage.setText(tonnage);
			}
		}
		if (sender instanceof SelectTimePopupWindow){
			String time = String.valueOf(data);
			if (!TextUtils.isEmpty(time)){
				tv_time.setText(time);
			}

		}
		if (sender instanceof HistoryPopupWindow){
			SearchHistoryModel model = (SearchHistoryModel)data;
			model.setStart(searchHistoryModel.getStart());
			model.setEnd(searchHistoryModel.getEnd());
			model.setPeriod(searchHistoryModel.getPeriod());
			model.setLowerUnit(searchHistoryModel.getLowerUnit());
			model.setUpperUnit(searchHistoryModel.getUpperUnit());
			model.setCreateTime(DateTimeUtils.getCurrentDateString(DateTimeUtils.DateFormat.YYYY_MM_DD_hh_mm_ss));
			model.setTemp(false);
			model.setCheck(false);
			DaoManager.getInstance().getDaoSession().getSearchHistoryModelDao().update(model);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick changes anything; the address extra becomes both the label and
		// the model's start or end.
		if (resultCode == Constants.RESULTCODE_OK){
			// A city label of "不限" is stored as it is, as the defaults do; the lists read it as no
			// filter on that end of the route.
			if (requestCode == Constants.REQUESTCODE_QSG){
				String start = data.getStringExtra("address");
				tv_start.setText(start);
				searchHistoryModel.setStart(start);
			}
			if (requestCode == Constants.REQUESTCODE_MDG){
				String end = data.getStringExtra("address");
				tv_end.setText(end);
				searchHistoryModel.setEnd(end);
			}
		}
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		SearchHistoryModel searchHistoryModel = datas.get(position);
		if (!searchHistoryModel.getTemp()){
			tv_start.setText(searchHistoryModel.getStart());
			tv_end.setText(searchHistoryModel.getEnd());
			if (!TextUtils.isEmpty(searchHistoryModel.getLowerUnit()) && !TextUtils.isEmpty(searchHistoryModel.getUpperUnit())){
				String tonnage = searchHistoryModel.getLowerUnit() + "-" +searchHistoryModel.getUpperUnit();
				tv_tonnage.setText(tonnage);
			}else {
				tv_tonnage.setText("不限");
			}
			int period = searchHistoryModel.getPeriod();
			switch (period){
				case 1:
					tv_time.setText("一周内");
					break;
				case 2:
					tv_time.setText("一月内");
					break;
				case 3:
					tv_time.setText("不限");
					break;
			}
			// this. is needed because the local variable shadows the field; copying the values
			// means later edits leave the saved row alone.
			this.searchHistoryModel.setStart(searchHistoryModel.getStart());
			this.searchHistoryModel.setEnd(searchHistoryModel.getEnd());
			this.searchHistoryModel.setPeriod(searchHistoryModel.getPeriod());
			this.searchHistoryModel.setLowerUnit(searchHistoryModel.getLowerUnit());
			this.searchHistoryModel.setUpperUnit(searchHistoryModel.getUpperUnit());
		}
	}
}
