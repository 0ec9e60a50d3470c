/*
 * Ship list screen. The listing, paging and navigation behaviour sits in GoodsOrShipListActivity.
 * This class only passes the title, the "ship/list" path, a fresh ShipListRequest and the edit and
 * detail screens. It also supplies the ship row adapter and a response-typed callback.
 */
package com.app.chuanhuo.ship;

import com.app.chuanhuo.common.ui.BaseListAdapter;
import com.app.chuanhuo.common.ui.GoodsOrShipListActivity;
import com.app.chuanhuo.ship.Model.ShipListModel;
import com.app.chuanhuo.ship.Model.ShipListRequest;
import com.app.chuanhuo.ship.Model.ShipListResponse;
import com.app.chuanhuo.ship.adapter.ShipAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.http.request.PostRequest;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Ship list (船源信息).
 */
public class ShipActivity extends GoodsOrShipListActivity<ShipListModel> {

    public ShipActivity() {
        super("船源", "ship/list", new ShipListRequest(), ShipEditActivity.class, ShipDetailActivity.class);
    }

    @Override
    protected BaseListAdapter<ShipListModel, BaseViewHolder> createAdapter(List<ShipListModel> datas) {
        return new ShipAdapter(datas);
    }

    @Override
    protected Disposable query(PostRequest post, int page) {
        // The empty braces create an anonymous subclass, so ShipListResponse stays recorded as its
        // superclass's type argument at run time instead of being erased.
        return post.execute(new ListCallBack<ShipListResponse>(page) {
        });
    }
}
