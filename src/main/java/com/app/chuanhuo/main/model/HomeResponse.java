/*
 * Holds a response made of banner entries, goods listings, ship listings and a sign result flag,
 * each read and written through plain getters and setters. Lists stay null until set, so readers
 * should check them before iterating.
 */
package com.app.chuanhuo.main.model;

import com.app.chuanhuo.goods.model.GoodsListModel;
import com.app.chuanhuo.ship.Model.ShipListModel;

import java.util.List;

public class HomeResponse {
    private List<BannersModel> banners;
    private List<GoodsListModel> myGoods;
    private List<ShipListModel> myShips;
    /**
     * False until setSignSuccess is called.
     */
    private boolean signSuccess;

    public List<BannersModel> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersModel> banners) {
        this.banners = banners;
    }

    public List<GoodsListModel> getMyGoods() {
        return myGoods;
    }

    public void setMyGoods(List<GoodsListModel> myGoods) {
        this.myGoods = myGoods;
    }

    public List<ShipListModel> getMyShips() {
        return myShips;
    }

    public void setMyShips(List<ShipListModel> myShips) {
        this.myShips = myShips;
    }

    public boolean isSignSuccess() {
        return signSuccess;
    }

    public void setSignSuccess(boolean signSuccess) {
        this.signSuccess = signSuccess;
    }
}
