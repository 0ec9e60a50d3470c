/*
 * Holds one DAO per entity for a single database and identity scope. Each DAO gets its own copy of
 * the master's config and is registered under its entity class. Callers reach the DAOs through the
 * getters, and clear empties every entity cache at once.
 */
package com.app.chuanhuo.greenDao;

import com.app.chuanhuo.dictionary.AddressHistory;
import com.app.chuanhuo.dictionary.Dictionary;
import com.app.chuanhuo.location.model.MhssModel;
import com.app.chuanhuo.search.SearchHistoryModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The session's own config copies. clear reaches the identity caches through them.
     */
    private final DaoConfig addressHistoryDaoConfig;
    private final DaoConfig dictionaryDaoConfig;
    private final DaoConfig mhssModelDaoConfig;
    private final DaoConfig searchHistoryModelDaoConfig;
    private final DaoConfig viewHistoryDaoConfig;

    private final AddressHistoryDao addressHistoryDao;
    private final DictionaryDao dictionaryDao;
    private final MhssModelDao mhssModelDao;
    private final SearchHistoryModelDao searchHistoryModelDao;
    private final ViewHistoryDao viewHistoryDao;

    /**
     * The type sets each DAO's entity cache. Session caches loaded entities by key.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, so entities cached here are not
        // shared with other sessions from the same DaoMaster.
        addressHistoryDaoConfig = daoConfigMap.get(AddressHistoryDao.class).clone();
        addressHistoryDaoConfig.initIdentityScope(type);

        dictionaryDaoConfig = daoConfigMap.get(DictionaryDao.class).clone();
        dictionaryDaoConfig.initIdentityScope(type);

        mhssModelDaoConfig = daoConfigMap.get(MhssModelDao.class).clone();
        mhssModelDaoConfig.initIdentityScope(type);

        searchHistoryModelDaoConfig = daoConfigMap.get(SearchHistoryModelDao.class).clone();
        searchHistoryModelDaoConfig.initIdentityScope(type);

        viewHistoryDaoConfig = daoConfigMap.get(ViewHistoryDao.class).clone();
        viewHistoryDaoConfig.initIdentityScope(type);

        // Each DAO is built with its config and this session.
        addressHistoryDao = new AddressHistoryDao(addressHistoryDaoConfig, this);
        dictionaryDao = new DictionaryDao(dictionaryDaoConfig, this);
        mhssModelDao = new MhssModelDao(mhssModelDaoConfig, this);
        searchHistoryModelDao = new SearchHistoryModelDao(searchHistoryModelDaoConfig, this);
        viewHistoryDao = new ViewHistoryDao(viewHistoryDaoConfig, this);

        // Maps each entity class to its DAO, so the base session's generic insert, update and load
        // calls find the right table.
        registerDao(AddressHistory.class, addressHistoryDao);
        registerDao(Dictionary.class, dictionaryDao);
        registerDao(MhssModel.class, mhssModelDao);
        registerDao(SearchHistoryModel.class, searchHistoryModelDao);
        registerDao(ViewHistory.class, viewHistoryDao);
    }

    /**
     * Empties every cache. Objects loaded before this are no longer returned by later loads,
     * though the stored rows are untouched.
     */
    public void clear() {
        addressHistoryDaoConfig.clearIdentityScope();
        dictionaryDaoConfig.clearIdentityScope();
        mhssModelDaoConfig.clearIdentityScope();
        searchHistoryModelDaoConfig.clearIdentityScope();
        viewHistoryDaoConfig.clearIdentityScope();
    }

    public AddressHistoryDao getAddressHistoryDao() {
        return addressHistoryDao;
    }

    public DictionaryDao getDictionaryDao() {
        return dictionaryDao;
    }

    public MhssModelDao getMhssModelDao() {
        return mhssModelDao;
    }

    public SearchHistoryModelDao getSearchHistoryModelDao() {
        return searchHistoryModelDao;
    }

    public ViewHistoryDao getViewHistoryDao() {
        return viewHistoryDao;
    }

}
