/*
 * Binds ShipListModel entries into item_ship_new rows. convert first lets BaseListAdapter do its
 * shared binding, then sets the route, start date, tonnage, name, time since posting, an optional
 * tag, one status icon, the vip badge and the background. showHistory then queries the greenDAO
 * ViewHistory table for the entry's aid to decide whether the viewed label shows. That query runs
 * synchronously every time a row is bound.
 */
package com.app.chuanhuo.ship.adapter;

import android.text.TextUtils;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.ui.BaseListAdapter;
import com.app.chuanhuo.common.utils.DateUtils;
import com.app.chuanhuo.greenDao.DaoManager;
import com.app.chuanhuo.greenDao.ViewHistoryDao;
import com.app.chuanhuo.ship.Model.ShipListModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class ShipAdapter extends BaseListAdapter<ShipListModel, BaseViewHolder> {

    public ShipAdapter(List<ShipListModel> data) {
        super(R.layout.item_ship_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShipListModel item) {
        super.convert(helper, item);
        helper.setText(R.id.tv_start, item.getSuozaidi());
        helper.setText(R.id.tv_end, item.getDaodadi());
        // Turns epoch seconds into milliseconds by appending three zeros, so kaishiriqi must be a
        // plain digit string.
        String time = DateTimeUtils.formatDate(new Date(Long.parseLong(item.getKaishiriqi() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD);
        // substring(5) drops the first five characters of the formatted text. With a four-digit
        // year and one separator in front, this leaves only the month and day.
        helper.setText(R.id.tv_date, time.substring(5, time.length()) + "日空");
        helper.setText(R.id.tv_weight, "船舶吨位：" + item.getDunwei());
        helper.setText(R.id.tv_name, item.getChuanming());
        // pubdate gets the same seconds-to-milliseconds step before being turned into relative
        // text.
        helper.setText(R.id.tv_publish_time, DateUtils.showTimeText(new Date(Long.parseLong(item.getPubdate() + "000"))) + "发布");
        if (!TextUtils.isEmpty(item.getTemplet())) {
            helper.setVisible(R.id.tv_keywords, true);
            helper.setText(R.id.tv_keywords, item.getTemplet());
        } else {
            helper.setVisible(R.id.tv_keywords, false);
        }
        // The icon is hidden first so that a reused row does not keep the icon of its previous
        // entry. The checks below run in order, so verified wins over code "2", and "2" wins over
        // "1".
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
        // With setGone, a non-vip row gives up the badge's space instead of leaving a blank gap.
        helper.setGone(R.id.img_vip, !item.isVip());
        // Both branches set a background, because a reused row would otherwise keep the top
        // highlight.
        if (item.isTop()) {
            helper.getView(R.id.ly_content).setBackgroundResource(R.color.color_E9F8FF);
        } else {
            helper.getView(R.id.ly_content).setBackgroundResource(R.color.white);
        }
        showHistory(helper, item);
    }

    void showHistory(BaseViewHolder helper, ShipListModel item) {
        ViewHistoryDao dao = DaoManager.getInstance().getDaoSession().getViewHistoryDao();
        // Counts local history rows whose Aid equals this entry's aid; any count above zero means
        // it was opened before.
        long count = dao.queryBuilder().where(ViewHistoryDao.Properties.Aid.eq(item.getAid())).count();
        if (count > 0) {
            helper.setVisible(R.id.tv_viewed, true);
        } else {
            // The unviewed case uses gone rather than invisible, so the label takes no space in
            // the row.
            helper.setGone(R.id.tv_viewed, true);
        }
    }
}
