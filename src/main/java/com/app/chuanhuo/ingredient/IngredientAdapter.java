/*
 * Binds each ingredient listing to one item_ingredient row: the main image when there is one, then
 * title, vocation, item type and price as text, with image paths resolved through Utils'
 * getImagePath before ImageLoader fetches them.
 */
package com.app.chuanhuo.ingredient;

import android.text.TextUtils;
import android.widget.ImageView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.ui.BaseListAdapter;
import com.app.chuanhuo.ingredient.model.IngredientListModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.image.ImageLoader;

import java.util.List;

public class IngredientAdapter extends BaseListAdapter<IngredientListModel, BaseViewHolder> {

    public IngredientAdapter(List<IngredientListModel> data) {
        super(R.layout.item_ingredient, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IngredientListModel item) {
        // The base adapter's convert runs first, before the fields below are bound.
        super.convert(helper,item);
        // An image is loaded only when a main URL is present, after getImagePath resolves it.
        // Otherwise the recycled row's image is cleared (a null url loads nothing).
        if(!TextUtils.isEmpty(item.getMajorUrl())){
            String path = Utils.getInstance().getImagePath(item.getMajorUrl());
            ImageView imageView = helper.getView(R.id.img);
            ImageLoader.getLoader().loadNet(imageView, path, null);
        } else {
            ImageLoader.getLoader().loadNet(helper.getView(R.id.img), null, null);
        }
        // Every text is set on each bind, so a recycled row never keeps another item's values.
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_specification, item.getVocation());
        helper.setText(R.id.tv_type, item.getWupeitype());

        helper.setText(R.id.tv_price, item.getPrice());

    }


}
