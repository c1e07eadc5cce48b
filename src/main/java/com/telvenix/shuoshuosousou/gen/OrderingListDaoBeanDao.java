/*
 * Stores one saved cart per merchant in SQLite through greenDAO. The merchant id is the integer
 * primary key, and the dish list is kept as one text column: OrderingListConverent turns it into
 * text on write and back into a list on read. The bindValues methods fill insert and update
 * statements, and the readEntity methods build or refill an entity from a cursor at a column
 * offset. getKey and updateKeyAfterInsert keep the entity's merchantId equal to the row key.
 */
package com.telvenix.shuoshuosousou.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.telvenix.shuoshuosousou.bean.OrderingDaoBean;
import com.telvenix.shuoshuosousou.bean.OrderingListConverent;
import com.telvenix.shuoshuosousou.bean.OrderingListDaoBean;

import java.util.List;

/**
 * DAO of table "ORDERING_LIST_DAO_BEAN" (a saved cart per key, merchantId + userid), written by
 * hand on the greenDAO runtime. The dish list is one JSON column (OrderingListConverent).
 */
public class OrderingListDaoBeanDao extends AbstractDao<OrderingListDaoBean, Long> {

    public static final String TABLENAME = "ORDERING_LIST_DAO_BEAN";

    /**
     * Columns of the table, read by greenDAO's DaoConfig through reflection.
     */
    public static class Properties {
        /**
         * The ordinals must match the column order used by bindValues (index = ordinal + 1) and
         * readEntity (offset + ordinal); true marks this column as the primary key.
         */
        public final static Property MerchantId = new Property(0, int.class, "merchantId", true, "MERCHANT_ID");
        public final static Property OrderingDaoBeanList = new Property(1, String.class, "orderingDaoBeanList", false, "ORDERING_DAO_BEAN_LIST");
    }

    /**
     * A single converter per DAO instance, used by both the write and the read paths.
     */
    private final OrderingListConverent orderingDaoBeanListConverter = new OrderingListConverent();

    public OrderingListDaoBeanDao(DaoConfig config) {
        super(config);
    }

    public OrderingListDaoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because MERCHANT_ID is declared INTEGER PRIMARY KEY, SQLite uses it as the rowid, so
        // saving the same merchantId again addresses the same row.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDERING_LIST_DAO_BEAN\" (" +
                "\"MERCHANT_ID\" INTEGER PRIMARY KEY NOT NULL ," +
                "\"ORDERING_DAO_BEAN_LIST\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDERING_LIST_DAO_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderingListDaoBean entity) {
        // Clearing first matters: when the list is null, column 2 is never bound and so stays NULL
        // instead of holding the previous entity's text.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMerchantId());
        List<OrderingDaoBean> list = entity.getOrderingDaoBeanList();
        if (list != null) {
            stmt.bindString(2, orderingDaoBeanListConverter.convertToDatabaseValue(list));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderingListDaoBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMerchantId());
        List<OrderingDaoBean> list = entity.getOrderingDaoBeanList();
        if (list != null) {
            stmt.bindString(2, orderingDaoBeanListConverter.convertToDatabaseValue(list));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset);
    }

    @Override
    public OrderingListDaoBean readEntity(Cursor cursor, int offset) {
        // A NULL list column gives a null list, not an empty one.
        return new OrderingListDaoBean(
                cursor.getInt(offset), // merchantId
                cursor.isNull(offset + 1) ? null : orderingDaoBeanListConverter.convertToEntityProperty(cursor.getString(offset + 1)));
    }

    @Override
    public void readEntity(Cursor cursor, OrderingListDaoBean entity, int offset) {
        entity.setMerchantId(cursor.getInt(offset));
        entity.setOrderingDaoBeanList(cursor.isNull(offset + 1) ? null : orderingDaoBeanListConverter.convertToEntityProperty(cursor.getString(offset + 1)));
    }

    @Override
    protected final Long updateKeyAfterInsert(OrderingListDaoBean entity, long rowId) {
        // Since the key column is the rowid, rowId equals merchantId here; the cast keeps only the
        // low 32 bits.
        entity.setMerchantId((int) rowId);
        return rowId;
    }

    @Override
    public Long getKey(OrderingListDaoBean entity) {
        // A null entity gives a null key; otherwise the int id is widened to Long, for example 42
        // → 42L.
        return entity != null ? (long) entity.getMerchantId() : null;
    }

    @Override
    public boolean hasKey(OrderingListDaoBean entity) {
        // This throws for every entity, so no caller may depend on hasKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
