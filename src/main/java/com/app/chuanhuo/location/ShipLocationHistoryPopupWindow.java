/*
 * A centered popup lists the logged-in user's saved MhssModel history from the greenDao database.
 * If that user has no rows yet, it first stores seven placeholder entries. Tapping a row marks it
 * as the only checked entry and remembers it. OK passes the remembered model to the result
 * listener and then closes. OK does nothing when no row has been tapped, and leaves the popup open
 * when no listener is set. Cancel just closes.
 */
package com.app.chuanhuo.location;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.greenDao.DaoManager;
import com.app.chuanhuo.greenDao.MhssModelDao;
import com.app.chuanhuo.location.model.MhssModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.library.baseUi.BasePopupWindow;
import com.library.baseUi.divider.VerticalDividerItemDecoration;
import com.library.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ShipLocationHistoryPopupWindow extends BasePopupWindow implements OnItemClickListener {
    private RecyclerView recyclerView;

    private TextView tv_cancel;
    private TextView tv_ok;

    private ShipLocationHistoryAdapter adapter;

    /**
     * The adapter is given this same list. Check flags changed here show up after a notify call.
     */
    private List<MhssModel> datas;

    /**
     * The entry chosen by the user. It stays null until the first row tap.
     */
    private MhssModel mhssModel;

    public ShipLocationHistoryPopupWindow(Context context) {
        super(context, R.layout.pop_history, Gravity.CENTER);
        initView();
        initRecyclerView();
    }

    private void initView() {
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_ok = view.findViewById(R.id.tv_ok);

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    private void initRecyclerView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                .size(1)
                .color(mContext.getResources().getColor(R.color.color_B6B6B6))
                .build());

        datas = new ArrayList<>();
        // With no user, no query runs and the list stays empty.
        if (App.getInstance().getLoginUser() != null) {
            // The user id is turned into a string because it is compared against the UserId column
            // with a string value.
            String mid = String.valueOf(App.getInstance().getLoginUser().getMid());
            List<MhssModel> models = DaoManager.getInstance().getDaoSession().
                    getMhssModelDao().queryBuilder().
                    where(MhssModelDao.Properties.UserId.eq(mid)).list();

            datas.addAll(models);
            // first use for this user: fill the history with placeholder entries
            if (datas.size() == 0) {
                // Each placeholder is inserted into the database, not only into the list. The next
                // time this user opens the popup, the query finds these seven rows, so no new ones
                // are seeded.
                for (int i = 0; i < 7; i++) {
                    MhssModel model = new MhssModel();
                    model.setTemp(true);
                    model.setUserId(mid);
                    model.setCreateTime(DateTimeUtils.getCurrentDateString(DateTimeUtils.DateFormat.YYYY_MM_DD_hh_mm_ss));
                    DaoManager.getInstance().getDaoSession().getMhssModelDao().insert(model);
                    datas.add(model);
                }
            }
        }

        adapter = new ShipLocationHistoryAdapter(datas);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                submit();
                break;
        }
    }

    private void submit() {
        // With no row tapped, OK is ignored and the popup stays open.
        if (mhssModel == null) {
            return;
        }

        if (onPopResultOKListener != null) {
            onPopResultOKListener.onResultOK(this, mhssModel);
            // The dismiss call sits inside the listener check. With no listener, the popup stays
            // open after OK.
            dismiss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clearing every flag first keeps exactly one entry checked. Entries that were checked in
        // an earlier tap do not stay marked.
        for (MhssModel model : datas) {
            model.setCheck(false);
        }
        MhssModel mhssModel = datas.get(position);
        mhssModel.setCheck(true);
        // Saved to the field so that submit can hand it to the listener.
        this.mhssModel = mhssModel;
        // The whole list is redrawn because the check mark may have moved from any other row.
        adapter.notifyDataSetChanged();
    }

}
