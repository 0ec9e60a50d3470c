/*
 * Shows the goods list screen. It passes the shared list activity its title, its list endpoint, a
 * request object and the edit and detail screens to open. Its only additions are a GoodsAdapter
 * for rows and a page query that decodes GoodsListResponse.
 */
package com.app.chuanhuo.goods;

import com.app.chuanhuo.common.ui.BaseListAdapter;
import com.app.chuanhuo.common.ui.GoodsOrShipListActivity;
import com.app.chuanhuo.goods.model.GoodsListModel;
import com.app.chuanhuo.goods.model.GoodsListResponse;
import com.app.chuanhuo.ship.Model.GoodsOrShipListRequest;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.library.http.request.PostRequest;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Goods list (货源信息).
 */
public class GoodsActivity extends GoodsOrShipListActivity<GoodsListModel> {

    public GoodsActivity() {
        // The arguments are the title, the relative list URL, the request model, then the edit
        // activity and the detail activity.
        super("货源", "goods/list", new GoodsOrShipListRequest(), GoodsEditActivity.class, GoodsDetailActivity.class);
    }

    @Override
    protected BaseListAdapter<GoodsListModel, BaseViewHolder> createAdapter(List<GoodsListModel> datas) {
        return new GoodsAdapter(datas);
    }

    @Override
    protected Disposable query(PostRequest post, int page) {
        // The empty braces make an anonymous subclass, so GoodsListResponse stays in the class's
        // generic signature, where reflection can read it at runtime.
        return post.execute(new ListCallBack<GoodsListResponse>(page) {
        });
    }
}
