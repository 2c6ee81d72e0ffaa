/*
 * A greenDAO session that owns the single CityInfoDao. The constructor clones the CityInfoDao
 * config from the supplied map, sets up its identity scope with the given type, builds the DAO
 * bound to this session, and registers it for CityInfo. clear empties that identity scope.
 */
package com.fenvenor.haoche.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cityInfoDaoConfig;

    private final CityInfoDao cityInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Clones the config so that this session's identity scope is not shared with other
        // sessions built from the same map. A map without a CityInfoDao entry throws
        // NullPointerException here.
        cityInfoDaoConfig = daoConfigMap.get(CityInfoDao.class).clone();
        cityInfoDaoConfig.initIdentityScope(type);

        cityInfoDao = new CityInfoDao(cityInfoDaoConfig, this);

        registerDao(CityInfo.class, cityInfoDao);
    }
    
    public void clear() {
        // Drops cached CityInfo instances, so later loads read rows from the database again.
        cityInfoDaoConfig.clearIdentityScope();
    }

    public CityInfoDao getCityInfoDao() {
        return cityInfoDao;
    }

}
