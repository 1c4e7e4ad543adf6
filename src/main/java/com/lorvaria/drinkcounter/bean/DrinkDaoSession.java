/*
 * Builds one DAO for each drink table from per-session clones of the master's configs, so the
 * identity scope chosen for this session leaves the shared configs untouched. The constructor
 * needs daoConfigMap to hold both DAO classes, otherwise get returns null and the clone call
 * throws.
 */
package com.lorvaria.drinkcounter.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DrinkDaoSession extends AbstractDaoSession {

    private final DrinkBeanDao drinkBeanDao;
    private final DrinkSummaryDao drinkSummaryDao;

    private final DaoConfig beanDaoConfig;
    private final DaoConfig summaryDaoConfig;

    public DrinkDaoSession(Database db, IdentityScopeType type,
                           Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                                              daoConfigMap) {
        super(db);

        beanDaoConfig = daoConfigMap.get(DrinkBeanDao.class).clone();
        beanDaoConfig.initIdentityScope(type);


        summaryDaoConfig = daoConfigMap.get(DrinkSummaryDao.class).clone();
        summaryDaoConfig.initIdentityScope(type);

        drinkBeanDao = new DrinkBeanDao(beanDaoConfig, this);
        drinkSummaryDao = new DrinkSummaryDao(summaryDaoConfig, this);

        // Each entity class is bound to the DAO passed here, so session lookups for DrinkProfile
        // go to drinkBeanDao and lookups for DrinkEntry go to drinkSummaryDao.
        registerDao(DrinkProfile.class, drinkBeanDao);
        registerDao(DrinkEntry.class, drinkSummaryDao);
    }

    public DrinkSummaryDao getDrinkSummaryDao() {
        return drinkSummaryDao;
    }

    public DrinkBeanDao getDrinkBeanDao() {
        return drinkBeanDao;
    }

}
