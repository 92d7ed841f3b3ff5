/*
 * Builds one DAO per entity for a session. Each config from DaoMaster's map is cloned, given the
 * requested identity scope, wrapped in its DAO, and registered against its entity class. Getters
 * here expose the home-item and gold DAOs, and registration also lets the base session find each
 * DAO by entity class.
 */
package com.evmetix.legend;

import com.evmetix.legend.main.dbentry.HomeManageGreenDaoEntity;
import com.evmetix.legend.main.dbentry.MyGoldEntry;
import com.evmetix.legend.main.dbentry.MyInfoEntry;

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

    private final DaoConfig homeManageGreenDaoEntityDaoConfig;
    private final DaoConfig myGoldEntryDaoConfig;
    private final DaoConfig myInfoEntryDaoConfig;

    private final HomeManageGreenDaoEntityDao homeManageGreenDaoEntityDao;
    private final MyGoldEntryDao myGoldEntryDao;
    private final MyInfoEntryDao myInfoEntryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gives this session its own config; initIdentityScope installs a fresh scope
        // that would otherwise be shared with every other session built from the same map.
        homeManageGreenDaoEntityDaoConfig = daoConfigMap.get(HomeManageGreenDaoEntityDao.class).clone();
        homeManageGreenDaoEntityDaoConfig.initIdentityScope(type);

        myGoldEntryDaoConfig = daoConfigMap.get(MyGoldEntryDao.class).clone();
        myGoldEntryDaoConfig.initIdentityScope(type);

        myInfoEntryDaoConfig = daoConfigMap.get(MyInfoEntryDao.class).clone();
        myInfoEntryDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config has a scope, then registered so the base
        // session's per-entity operations can find it.
        homeManageGreenDaoEntityDao = new HomeManageGreenDaoEntityDao(homeManageGreenDaoEntityDaoConfig, this);
        myGoldEntryDao = new MyGoldEntryDao(myGoldEntryDaoConfig, this);
        myInfoEntryDao = new MyInfoEntryDao(myInfoEntryDaoConfig, this);

        registerDao(HomeManageGreenDaoEntity.class, homeManageGreenDaoEntityDao);
        registerDao(MyGoldEntry.class, myGoldEntryDao);
        registerDao(MyInfoEntry.class, myInfoEntryDao);
    }

    public HomeManageGreenDaoEntityDao getHomeManageGreenDaoEntityDao() {
        return homeManageGreenDaoEntityDao;
    }

    public MyGoldEntryDao getMyGoldEntryDao() {
        return myGoldEntryDao;
    }

}
