/*
 * Edits a shared GoodsOrShipListRequest in place from a popup, in one of three ways: a tonnage
 * range plus goods title, a goods title alone, or a reset of the range. Clicks go through onClick
 * to submit, searchGoods or the inline reset branch. Each successful path writes a summary into
 * the caller's target TextView, updates the request, calls the result listener with null if one is
 * set, and dismisses. Validation failures only show a toast and keep the popup open.
 */
package com.app.chuanhuo.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ship.Model.GoodsOrShipListRequest;
import com.library.baseUi.BasePopupWindow;

public class TonnagePopupWindow extends BasePopupWindow {
    private TextView target,text_buxian,text_goods_search,text_ok;
    private EditText text_dunwei_min,text_dunwei_max,edit_goods;
    /**
     * Stored by reference, so every setter call below changes the object the caller passed in.
     */
    private GoodsOrShipListRequest request;

    public TonnagePopupWindow(final Context context, GoodsOrShipListRequest request, final TextView target) {
        super(context, R.layout.pop_tonnage, Gravity.TOP);
        this.target = target;
        this.request = request;
        initView();
    }

    private void initView() {
        text_dunwei_min = view.findViewById(R.id.text_dunwei_min);
        text_dunwei_max = view.findViewById(R.id.text_dunwei_max);
        text_ok = view.findViewById(R.id.text_ok);

        edit_goods = view.findViewById(R.id.edit_goods);
        text_goods_search = view.findViewById(R.id.text_goods_search);
        text_buxian = view.findViewById(R.id.text_buxian);
        text_goods_search.setOnClickListener(this);
        text_ok.setOnClickListener(this);
        text_buxian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_ok:
                submit();
                break;
            case R.id.text_goods_search:
                searchGoods();
                break;
            case R.id.text_buxian:
                // Reset clears both inputs and both request bounds to empty strings and shows the
                // reset button's own label in target; the goods title in the request is left
                // unchanged.
                text_dunwei_min.setText("");
                text_dunwei_max.setText("");
                request.setLowerUnit("");
                request.setUpperUnit("");
                target.setText(text_buxian.getText().toString());
                if (onPopResultOKListener != null) {
                    onPopResultOKListener.onResultOK(this, null);
                }
                dismiss();
                break;
        }
    }

    private void submit() {
        String dun_min = text_dunwei_min.getText().toString();
        if (TextUtils.isEmpty(dun_min)) {
            Toast.makeText(mContext, "请输入最小吨位", Toast.LENGTH_SHORT).show();
            return;
        }
        String dun_max = text_dunwei_max.getText().toString();
        if (TextUtils.isEmpty(dun_max)) {
            Toast.makeText(mContext, "请输入最大吨位", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both fields must parse as whole numbers within int range for parseInt to succeed.
        int imin = Integer.parseInt(dun_min);
        int imax = Integer.parseInt(dun_max);
        // Equal bounds are rejected too: 100 and 100 fails, 100 and 200 passes.
        if (imin >= imax) {
            Toast.makeText(mContext, "最大吨位必须大于最小吨位", Toast.LENGTH_SHORT).show();
            return;
        }
        String str = dun_min + "-" + dun_max;
        target.setText(str);
        // The request gets the strings as typed, so input 050 and 200 shows 050-200 in target and
        // sends 050 as the lower bound.
        request.setLowerUnit(dun_min);
        request.setUpperUnit(dun_max);

        String goodsName = edit_goods.getText().toString();
        // Set even when empty, so a blank goods field replaces any earlier title with an empty
        // one.
        request.setTitle(goodsName);

        if (onPopResultOKListener != null) {
            onPopResultOKListener.onResultOK(this, null);
        }
        dismiss();
    }

    /**
     * 搜索货物
     */
    private void searchGoods(){
        String goodsName = edit_goods.getText().toString();
        // Unlike submit, an empty name is refused here; on success target shows the goods name
        // instead of a range, and the tonnage bounds are left as they were.
        if (TextUtils.isEmpty(goodsName)){
            Toast.makeText(mContext, "请输入货物名称", Toast.LENGTH_SHORT).show();
            return;
        }
        target.setText(goodsName);
        request.setTitle(goodsName);

        if (onPopResultOKListener != null) {
            onPopResultOKListener.onResultOK(this, null);
        }
        dismiss();
    }
}
