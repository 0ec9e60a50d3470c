/*
 * Shows a publish menu popup, headed by today's day of month, weekday and month/year, with one
 * entry for each kind of listing. Each entry opens the matching edit screen through the Context
 * given to the constructor and then dismisses the popup. Tapping the outer layout only dismisses
 * it. initView runs after the super call has set up the inherited view and mContext.
 */
package com.app.chuanhuo.main;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ShipTrade.ShipTradeEditActivity;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.goods.GoodsEditActivity;
import com.app.chuanhuo.ingredient.IngredientEditActivity;
import com.app.chuanhuo.line.LineEditActivity;
import com.app.chuanhuo.ship.ShipEditActivity;
import com.app.chuanhuo.shipRecord.ShipRecordEditActivity;
import com.library.baseUi.BasePopupWindow;
import com.library.utils.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

public class PublishPopupWindow extends BasePopupWindow {
    private ConstraintLayout layout_publish;
    private TextView tv_day,tv_week,tv_date,tv_ship_trade,tv_supply,tv_ship_report,tv_ship_line,tv_goods_line;
    private ImageView img_goods,img_ship;

    public PublishPopupWindow(Context context) {
        super(context, R.layout.pop_publish, Gravity.NO_GRAVITY);
        initView();
    }

    /**
     * Binds the header and the entries, sends their clicks to onClick, then fills the date header.
     * The header is filled only here, once for each popup instance.
     */
    private void initView() {
        layout_publish = view.findViewById(R.id.layout_publish);
        tv_day = view.findViewById(R.id.tv_day);
        tv_week = view.findViewById(R.id.tv_week);
        tv_date = view.findViewById(R.id.tv_date);
        tv_ship_trade = view.findViewById(R.id.tv_ship_trade);
        tv_supply = view.findViewById(R.id.tv_supply);
        // The field tv_ship_report holds the view with id tv_ship_record, which is the id onClick
        // matches.
        tv_ship_report = view.findViewById(R.id.tv_ship_record);
        img_goods = view.findViewById(R.id.img_goods);
        tv_ship_line = view.findViewById(R.id.tv_ship_line);
        tv_goods_line = view.findViewById(R.id.tv_goods_line);
        img_ship = view.findViewById(R.id.img_ship);
        layout_publish.setOnClickListener(this);
        tv_ship_trade.setOnClickListener(this);
        tv_supply.setOnClickListener(this);
        tv_ship_report.setOnClickListener(this);
        img_goods.setOnClickListener(this);
        tv_ship_line.setOnClickListener(this);
        tv_goods_line.setOnClickListener(this);
        img_ship.setOnClickListener(this);

        tv_week.setText(getWeekOfDate(new Date()));
        // The split expects the YYYY_MM_DD2 string to give three slash-separated parts with the
        // year first: parts Y, M, D put D in tv_day and "M/Y" in tv_date.
        String day = DateTimeUtils.getCurrentDateString(DateTimeUtils.DateFormat.YYYY_MM_DD2);
        String[] date = day.split("/");
        tv_day.setText(date[2]);
        tv_date.setText(date[1]+"/"+date[0]);
    }

    @Override
    public void onClick(View view) {
        // The base onClick runs first for every click, before the id switch.
        super.onClick(view);
        switch (view.getId()){
            case R.id.layout_publish:
                // Tapping the backdrop layout closes the popup without opening anything.
                dismiss();
                break;
            case R.id.tv_ship_trade:
                // Each entry starts its screen before dismiss. Only the two line entries add an
                // extra.
                mContext.startActivity(new Intent(mContext, ShipTradeEditActivity.class));
                dismiss();
                break;
            case R.id.tv_supply:
                mContext.startActivity(new Intent(mContext, IngredientEditActivity.class));
                dismiss();
                break;
            case R.id.tv_ship_record:
                mContext.startActivity(new Intent(mContext, ShipRecordEditActivity.class));
                dismiss();
                break;
            case R.id.img_goods:
                mContext.startActivity(new Intent(mContext, GoodsEditActivity.class));
                dismiss();
                break;
            case R.id.tv_ship_line:
                // Ship lines and goods lines share LineEditActivity and differ only in the
                // syzx_type extra.
                Intent intent_syzx = new Intent(mContext, LineEditActivity.class);
                intent_syzx.putExtra("syzx_type",Constants.SYZX_TYPE_SHIP);
                mContext.startActivity(intent_syzx);
                dismiss();
                break;
            case R.id.tv_goods_line:
                Intent intent_line = new Intent(mContext, LineEditActivity.class);
                intent_line.putExtra("syzx_type",Constants.SYZX_TYPE_GOODS);
                mContext.startActivity(intent_line);
                dismiss();
                break;
            case R.id.img_ship:
                mContext.startActivity(new Intent(mContext, ShipEditActivity.class));
                dismiss();
                break;
        }
    }


    /**
     * Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so subtracting 1 indexes the
     * Sunday-first array: a Wednesday gives 4, index 3, which is 星期三.
     */
    private String getWeekOfDate(Date date) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }

        return weekDays[w];
    }
}
