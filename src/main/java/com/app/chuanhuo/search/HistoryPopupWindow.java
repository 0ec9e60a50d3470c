/*
 * Popup for choosing which saved-search slot to overwrite. The constructor reads the logged-in
 * user's SearchHistoryModel rows through the greenDAO session and clears their check flags. It
 * then lists the rows with a numbered HistoryAdapter. Tapping a row makes it the only checked one
 * and records it in checked. OK reports that model to the result listener and dismisses, while
 * cancel only dismisses.
 */
package com.app.chuanhuo.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.greenDao.DaoManager;
import com.app.chuanhuo.greenDao.SearchHistoryModelDao;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.baseUi.BasePopupWindow;
import com.library.baseUi.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's saved-search slots. Tapping a row checks it, and OK reports the checked slot so
 * the caller can overwrite it with the current criteria.
 */
public class HistoryPopupWindow extends BasePopupWindow implements OnItemClickListener {

    private List<SearchHistoryModel> datas;
    private HistoryAdapter adapter;
    private SearchHistoryModel checked;

    public HistoryPopupWindow(Context context) {
        super(context, R.layout.pop_history, Gravity.CENTER);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                .size(1)
                .color(mContext.getResources().getColor(R.color.color_B6B6B6))
                .build());
        // SearchHistoryActivity opens this only for a logged-in user, after it has created the
        // user's slots, so the query finds them.
        datas = new ArrayList<>();
        // The Userid column is matched as text, so the numeric mid is turned into a String before
        // the query.
        String mid = String.valueOf(App.getInstance().getLoginUser().getMid());
        datas.addAll(DaoManager.getInstance().getDaoSession().getSearchHistoryModelDao().queryBuilder()
                .where(SearchHistoryModelDao.Properties.Userid.eq(mid)).list());
        // Clearing every flag means the window opens with no row ticked and OK inert until a tap.
        for (SearchHistoryModel model : datas) {
            model.setCheck(false);
        }
        adapter = new HistoryAdapter(datas);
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
                // OK does nothing until a slot has been picked.
                if (checked != null && onPopResultOKListener != null) {
                    onPopResultOKListener.onResultOK(this, checked);
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Single choice: all flags are cleared, then the tapped row is marked. The redraw of every
        // row removes the old tick.
        for (SearchHistoryModel model : datas) {
            model.setCheck(false);
        }
        checked = datas.get(position);
        checked.setCheck(true);
        // This is the adapter parameter, the one that raised the click, which is the same
        // HistoryAdapter as the field.
        adapter.notifyDataSetChanged();
    }

    private static class HistoryAdapter extends BaseQuickAdapter<SearchHistoryModel, BaseViewHolder> {

        HistoryAdapter(List<SearchHistoryModel> data) {
            super(R.layout.item_history, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchHistoryModel item) {
            // The slot number is the row's place in the query result plus one. indexOf returns the
            // first equal item, so the first row shows 1.
            helper.setText(R.id.tv_num, String.valueOf(getData().indexOf(item) + 1));
            // A temp row shows only the tv_temp view and hides the start/end block; any other row
            // shows the reverse.
            helper.setVisible(R.id.tv_temp, item.getTemp());
            helper.setVisible(R.id.ly_content, !item.getTemp());
            helper.setText(R.id.tv_start, item.getStart());
            helper.setText(R.id.tv_end, item.getEnd());
            // The selected state mirrors the check flag that onItemClick sets, which drives how
            // img_check looks.
            helper.getView(R.id.img_check).setSelected(item.getCheck());
        }
    }
}
