/*
 * Binds each goods list row: route, loading day, tonnage, title, relative publish time, keyword
 * tag, one publisher badge, VIP mark, pinned background and a viewed label. The viewed label comes
 * from a local greenDAO count of ViewHistory rows with the item's aid, and that query runs on
 * every bind.
 */
package com.app.chuanhuo.goods;

import android.text.TextUtils;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.ui.BaseListAdapter;
import com.app.chuanhuo.common.utils.DateUtils;
import com.app.chuanhuo.goods.model.GoodsListModel;
import com.app.chuanhuo.greenDao.DaoManager;
import com.app.chuanhuo.greenDao.ViewHistoryDao;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class GoodsAdapter extends BaseListAdapter<GoodsListModel, BaseViewHolder> {
    public GoodsAdapter(List data) {
        super(R.layout.item_goods_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsListModel item) {
        super.convert(helper, item);
        helper.setText(R.id.tv_start, item.getDangqian());
        helper.setText(R.id.tv_end, item.getMudidi());
        // time1 holds seconds as digits, and appending "000" turns them into milliseconds for
        // Date. A null or non-numeric value makes parseLong throw.
        String date = DateTimeUtils.formatDate(new Date(Long.parseLong(item.getTime1() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD);
        // Drops the first five characters, the four-digit year and its separator, so the row shows
        // only month and day.
        date = date.substring(5, date.length());
        helper.setText(R.id.tv_date, date + "日装");
        helper.setText(R.id.tv_weight, "货物吨位：" + item.getDunwei());
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_publish_time, DateUtils.showTimeText(new Date(Long.parseLong(item.getPubdate() + "000"))) + "发布");
        if (!TextUtils.isEmpty(item.getVocation())) {
            helper.setVisible(R.id.tv_keywords, true);
            helper.setText(R.id.tv_keywords, item.getVocation());
        } else {
            helper.setVisible(R.id.tv_keywords, false);
        }
        // The badge is hidden first so a recycled row keeps none from an earlier item. The checks
        // run in order and later ones win, so a verified item shows the real-name badge even when
        // publishSos is "1" or "2".
        helper.setVisible(R.id.img_icon, false);
        if ("1".equals(item.getPublishSos())) {
            helper.setImageResource(R.id.img_icon, R.drawable.company);
            helper.setVisible(R.id.img_icon, true);
        }
        if ("2".equals(item.getPublishSos())) {
            helper.setImageResource(R.id.img_icon, R.drawable.real_ship);
            helper.setVisible(R.id.img_icon, true);
        }
        if (item.isVerify()) {
            helper.setImageResource(R.id.img_icon, R.drawable.real_name);
            helper.setVisible(R.id.img_icon, true);
        }
        helper.setGone(R.id.img_vip,!item.isVip());

        if (item.isTop()) {
            helper.getView(R.id.ly_content).setBackgroundResource(R.color.color_E9F8FF);
        } else {
            helper.getView(R.id.ly_content).setBackgroundResource(R.color.white);
        }

        showHistory(helper, item);
    }

    void showHistory(BaseViewHolder helper, GoodsListModel item) {
        Long count = DaoManager.getInstance().getDaoSession().getViewHistoryDao().queryBuilder()
                .where(ViewHistoryDao.Properties.Aid.eq(item.getAid()))
                .count();
        // One or more matching history rows show the label; a count of zero hides it.
        if (count > 0) {
            helper.setVisible(R.id.tv_viewed, true);
        } else {
            helper.setGone(R.id.tv_viewed, true);
        }
    }
}
