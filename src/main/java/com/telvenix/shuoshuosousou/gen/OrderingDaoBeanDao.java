/*
 * Maps cart rows between OrderingDaoBean objects and the ORDERING_DAO_BEAN table. createTable and
 * dropTable manage the table. The two bindValues methods write an entity into a statement in
 * column order, and readEntity builds an entity from a cursor row. greenDAO's base class drives
 * these through the Properties list, whose ordinals must match the column order of the CREATE
 * statement. After an insert, the row id is written back as the entity's id.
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

/**
 * DAO of table "ORDERING_DAO_BEAN" (the cart of the menu screens), written by hand on the greenDAO
 * runtime. The key is the dish id.
 */
public class OrderingDaoBeanDao extends AbstractDao<OrderingDaoBean, Long> {

    public static final String TABLENAME = "ORDERING_DAO_BEAN";

    /**
     * Columns of the table, read by greenDAO's DaoConfig through reflection.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key, stored in column _id, the name Android cursor adapters expect for
         * row ids.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Cost = new Property(2, String.class, "cost", false, "COST");
        public final static Property ImgUrl = new Property(3, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        /**
         * price, stock, orderNum and position map to primitives, which is why their columns are
         * NOT NULL. The four text columns may be null.
         */
        public final static Property Price = new Property(5, double.class, "price", false, "PRICE");
        public final static Property Stock = new Property(6, int.class, "stock", false, "STOCK");
        public final static Property OrderNum = new Property(7, int.class, "orderNum", false, "ORDER_NUM");
        public final static Property Position = new Property(8, int.class, "position", false, "POSITION");
    }

    public OrderingDaoBeanDao(DaoConfig config) {
        super(config);
    }

    public OrderingDaoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table instead of failing.
        // DaoMaster's onCreate passes false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id SQLite's rowid alias, so the row id an insert returns
        // equals the dish id bound to it.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDERING_DAO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," +
                "\"TITLE\" TEXT," +
                "\"COST\" TEXT," +
                "\"IMG_URL\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"PRICE\" REAL NOT NULL ," +
                "\"STOCK\" INTEGER NOT NULL ," +
                "\"ORDER_NUM\" INTEGER NOT NULL ," +
                "\"POSITION\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDERING_DAO_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderingDaoBean entity) {
        // Statements are reused, so bindings are cleared first. A null text is then left unbound
        // and stored as NULL, instead of keeping the previous row's value.
        stmt.clearBindings();
        // Indexes are 1-based and follow the column order. The id is always bound, so an insert
        // writes the given dish id rather than letting SQLite pick one. An entity with id 42 and a
        // null title binds 42 at index 1 and leaves index 2 empty.
        stmt.bindLong(1, entity.getId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String cost = entity.getCost();
        if (cost != null) {
            stmt.bindString(3, cost);
        }
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(4, imgUrl);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        // Primitive values are bound unconditionally, matching their NOT NULL columns.
        stmt.bindDouble(6, entity.getPrice());
        stmt.bindLong(7, entity.getStock());
        stmt.bindLong(8, entity.getOrderNum());
        stmt.bindLong(9, entity.getPosition());
    }

    /**
     * Same binding for the platform SQLiteStatement, so both overloads must change together when a
     * column is added.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderingDaoBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String cost = entity.getCost();
        if (cost != null) {
            stmt.bindString(3, cost);
        }
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(4, imgUrl);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindDouble(6, entity.getPrice());
        stmt.bindLong(7, entity.getStock());
        stmt.bindLong(8, entity.getOrderNum());
        stmt.bindLong(9, entity.getPosition());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's slice, so offset points at _id.
        return cursor.getLong(offset);
    }

    @Override
    public OrderingDaoBean readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus the Property ordinal, but the constructor takes id
        // sixth: title, cost, imgUrl, content, price, id, stock, orderNum, position. With offset
        // 0, price comes from column 5, id from column 0 and stock from column 6.
        return new OrderingDaoBean(
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cost
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
                cursor.getDouble(offset + 5), // price
                cursor.getLong(offset), // id
                cursor.getInt(offset + 6), // stock
                cursor.getInt(offset + 7), // orderNum
                cursor.getInt(offset + 8)); // position
    }

    @Override
    public void readEntity(Cursor cursor, OrderingDaoBean entity, int offset) {
        // Only refresh() reads into an existing entity, and nothing refreshes a cart row.
        throw new UnsupportedOperationException("refresh is not supported");
    }

    @Override
    protected final Long updateKeyAfterInsert(OrderingDaoBean entity, long rowId) {
        // Because _id aliases the rowid and the id was bound, rowId here equals the id already
        // set. It is written back anyway, and the returned value becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OrderingDaoBean entity) {
        // A null entity gives a null key rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(OrderingDaoBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
