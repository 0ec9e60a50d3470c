/*
 * Keeps a local copy of the server's dictionary and the user's choice history, both held in the
 * shared greenDAO session. update asks the server for a version string and calls download when it
 * differs from the stored one or the table is empty. download then replaces the whole DICTIONARY
 * table in one transaction before saving the new version. Reads query the local table by type, or
 * by a label substring for suggestions. The history methods query, upsert and delete
 * ADDRESS_HISTORY rows keyed by type, user id and label.
 */
package com.app.chuanhuo.dictionary;

import android.text.TextUtils;

import com.app.chuanhuo.common.App;
import com.app.chuanhuo.greenDao.AddressHistoryDao;
import com.app.chuanhuo.greenDao.DaoManager;
import com.app.chuanhuo.greenDao.DictionaryDao;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 字典数据（服务器 sysDict/dicts，版本号 version 变化时重新下载）和用户选择记录，都存在本地数据库
 */
public class DictionaryManager {
    public static final String TYPE_SHIP = "shipType";                     //船型
    public static final String TYPE_TRANSPORTATION = "transportationType"; //航线性质
    public static final String TYPE_HOT_AREA = "hotArea";                  //热门地区
    public static final String TYPE_AREA = "area";                         //地名
    public static final String TYPE_GOODS = "goods";                       //货物名称
    /**
     * Preferences key holding the last version whose dictionary was fully stored.
     */
    private static final String KEY_VERSION = "dict_version";
    /**
     * Created lazily under the class lock in getInstance. Each DAO is fetched fresh from
     * DaoManager, so DaoManager.init must already have run.
     */
    private static DictionaryManager instance;

    public static synchronized DictionaryManager getInstance() {
        if (instance == null) {
            instance = new DictionaryManager();
        }
        return instance;
    }

    private DictionaryDao dictionaryDao() {
        return DaoManager.getInstance().getDaoSession().getDictionaryDao();
    }

    private AddressHistoryDao historyDao() {
        return DaoManager.getInstance().getDaoSession().getAddressHistoryDao();
    }

    /**
     * 检查字典版本，版本变化或本地没有字典时重新下载
     */
    public void update() {
        // Both requests are asynchronous, and errors are ignored, so the existing local dictionary
        // stays in use after a failed check.
        EasyHttp.post("version").execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String version) {
                String local = PreferencesUtils.getString(App.getInstance(), KEY_VERSION, "");
                // Example: on first launch the stored version is "" and the count is 0, so
                // download runs. A later call with the same version and a non-empty table does
                // nothing.
                if (!TextUtils.equals(version, local) || dictionaryDao().count() == 0) {
                    download(version);
                }
            }
        });
    }

    /**
     * version is saved only after the table has been replaced. If the app stops mid-download, the
     * old version stays stored and the next update retries.
     */
    private void download(final String version) {
        EasyHttp.post("sysDict/dicts").execute(new SimpleCallBack<List<Dictionary>>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(final List<Dictionary> list) {
                if (list == null) {
                    return;
                }
                // The delete and the insert share one transaction, so readers never see an empty
                // or half-filled table if the insert fails.
                DaoManager.getInstance().getDaoSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        dictionaryDao().deleteAll();
                        for (Dictionary dictionary : list) {
                            // Ids from the response are dropped so SQLite assigns fresh row ids in
                            // list order. This also keeps the insert from colliding with any
                            // server-side id.
                            dictionary.setId(null);
                        }
                        dictionaryDao().insertInTx(list);
                    }
                });
                // Runs after runInTx returns. If the transaction throws, the version is not
                // recorded.
                PreferencesUtils.putString(App.getInstance(), KEY_VERSION, version == null ? "" : version);
            }
        });
    }

    /**
     * Ordering by id returns entries in the order the server sent them.
     */
    private List<Dictionary> queryByType(String type) {
        return dictionaryDao().queryBuilder().where(DictionaryDao.Properties.Type.eq(type))
                .orderAsc(DictionaryDao.Properties.Id).list();
    }

    /**
     * 船型，每次返回新的列表（调用方会插入"请选择"）
     */
    public List<Dictionary> getShipType() {
        return queryByType(TYPE_SHIP);
    }

    public List<Dictionary> getTransportationType() {
        return queryByType(TYPE_TRANSPORTATION);
    }

    public List<Dictionary> getHotArea() {
        return queryByType(TYPE_HOT_AREA);
    }

    /**
     * 名称包含 label 的字典项。"goods" 查货物名称，其他类型（departure、destination）查地名和热门地区；
     * 返回的是副本，type 为调用方传入的类型，便于直接存入该类型的选择记录
     */
    public List<Dictionary> getDictionaryBylabel(String type, String label) {
        List<Dictionary> found;
        if (TYPE_GOODS.equals(type)) {
            // The label is wrapped as %label%, so it matches anywhere in the stored label.
            found = dictionaryDao().queryBuilder().where(DictionaryDao.Properties.Type.eq(TYPE_GOODS),
                    DictionaryDao.Properties.Label.like("%" + label + "%")).orderAsc(DictionaryDao.Properties.Id).list();
        } else {
            found = dictionaryDao().queryBuilder().where(DictionaryDao.Properties.Type.in(TYPE_AREA, TYPE_HOT_AREA),
                    DictionaryDao.Properties.Label.like("%" + label + "%")).orderAsc(DictionaryDao.Properties.Id).list();
        }
        List<Dictionary> result = new ArrayList<>();
        // Tracks labels already taken. An area and a hot area with the same label, for example,
        // yield one suggestion: the entry with the lower id.
        Set<String> labels = new LinkedHashSet<>();
        for (Dictionary d : found) {
            if (labels.add(d.getLabel())) {
                // The copies carry no id and take the caller's type, so a chosen suggestion can
                // become a history row of that type without touching stored dictionary rows.
                Dictionary copy = new Dictionary();
                copy.setType(type);
                copy.setLabel(d.getLabel());
                copy.setValue(d.getValue());
                result.add(copy);
            }
        }
        return result;
    }

    /**
     * 某类选择记录，最近的在前
     */
    public List<AddressHistory> queryHistoryByType(String type, String userid) {
        // Only rows matching both the type and the user id are returned. An empty list means no
        // history.
        return historyDao().queryBuilder().where(AddressHistoryDao.Properties.Type.eq(type),
                AddressHistoryDao.Properties.Userid.eq(userid))
                .orderDesc(AddressHistoryDao.Properties.UpdateDate).list();
    }

    /**
     * 同一用户、同一类型、同一名称的记录只保留一条，再次选择时更新时间
     */
    public void saveOrUpdateHistory(AddressHistory history) {
        // Looks for an existing row with the same type, user id and label. Value and updateDate
        // are not part of the match.
        List<AddressHistory> list = historyDao().queryBuilder().where(AddressHistoryDao.Properties.Type.eq(history.getType()),
                AddressHistoryDao.Properties.Userid.eq(history.getUserid()),
                AddressHistoryDao.Properties.Label.eq(history.getLabel())).list();
        if (list.isEmpty()) {
            historyDao().insert(history);
        } else {
            // If several rows match, only the first one returned is refreshed.
            AddressHistory old = list.get(0);
            old.setValue(history.getValue());
            old.setUpdateDate(history.getUpdateDate());
            historyDao().update(old);
        }
    }

    public void clearHistoryByType(String type, String userid) {
        // Loads the matching rows, then deletes them in one transaction. An empty result deletes
        // nothing.
        historyDao().deleteInTx(queryHistoryByType(type, userid));
    }
}
