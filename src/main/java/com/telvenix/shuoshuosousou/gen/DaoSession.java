/*
 * Builds one DAO per table from the master's shared configs. Each config is cloned and given this
 * session's identity scope. Each DAO is then registered by entity class, so session-wide calls
 * reach the right table.
 */
package com.telvenix.shuoshuosousou.gen;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.telvenix.shuoshuosousou.bean.OrderingDaoBean;
import com.telvenix.shuoshuosousou.bean.OrderingListDaoBean;

import java.util.Map;

/**
 * Session over the local database with one DAO per table.
 */
public class DaoSession extends AbstractDaoSession {

    private final OrderingDaoBeanDao orderingDaoBeanDao;
    private final OrderingListDaoBeanDao orderingListDaoBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope out of the master's shared config, so
        // separate sessions do not share cached entities.
        DaoConfig orderingDaoBeanDaoConfig = daoConfigMap.get(OrderingDaoBeanDao.class).clone();
        orderingDaoBeanDaoConfig.initIdentityScope(type);
        DaoConfig orderingListDaoBeanDaoConfig = daoConfigMap.get(OrderingListDaoBeanDao.class).clone();
        orderingListDaoBeanDaoConfig.initIdentityScope(type);

        orderingDaoBeanDao = new OrderingDaoBeanDao(orderingDaoBeanDaoConfig, this);
        orderingListDaoBeanDao = new OrderingListDaoBeanDao(orderingListDaoBeanDaoConfig, this);

        // Registration maps the entity class to its DAO. Without it, session-level insert or load
        // for that class would find no DAO.
        registerDao(OrderingDaoBean.class, orderingDaoBeanDao);
        registerDao(OrderingListDaoBean.class, orderingListDaoBeanDao);
    }

    public OrderingDaoBeanDao getOrderingDaoBeanDao() {
        return orderingDaoBeanDao;
    }

    public OrderingListDaoBeanDao getOrderingListDaoBeanDao() {
        return orderingListDaoBeanDao;
    }
}
