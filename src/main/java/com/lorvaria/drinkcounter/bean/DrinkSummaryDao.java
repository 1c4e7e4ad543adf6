/*
 * Maps DrinkEntry objects to rows of the DRINK_SUMMARY table for greenDAO, in the same shape as
 * DrinkBeanDao. It creates and drops the table, binds an entity's six fields into statements and
 * reads them back from a cursor. Every column is an integer, and only the timestamp goes through
 * long accessors. Bind indices start at 1 while cursor offsets start at 0, so Properties ordinal n
 * pairs with index n + 1 and offset n. With no key, key lookups return null and hasKey returns
 * false.
 */
package com.lorvaria.drinkcounter.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRINK_SUMMARY": one row per DrinkEntry. The entity has no primary key, so the key
 * type is Void.
 */
public class DrinkSummaryDao extends AbstractDao<DrinkEntry, Void> {

    /**
     * The SQL in createTable and dropTable writes the name literally, so keep both in step with
     * this constant.
     */
    public static final String TABLENAME = "DRINK_SUMMARY";

    /**
     * Columns of table "DRINK_SUMMARY", in the order bindValues and readEntity use.
     */
    public static class Properties {
        public final static Property Amount = new Property(0, int.class, "amount", false, "AMOUNT");
        public final static Property Calories = new Property(1, int.class, "calories", false, "CALORIES");
        /**
         * Stored as INTEGER through bindLong and read back with getLong, so the full 64-bit value
         * survives; the other columns are read with getInt.
         */
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Sugar = new Property(3, int.class, "sugar", false, "SUGAR");
        public final static Property Water = new Property(4, int.class, "water", false, "WATER");
        public final static Property CupSize = new Property(5, int.class, "cupSize", false, "CUP_SIZE");
    }

    public DrinkSummaryDao(DaoConfig config, DrinkDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists true skips creation when the table exists; false makes execSQL fail on an
     * existing table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRINK_SUMMARY\" (" +
                "\"AMOUNT\" INTEGER NOT NULL ," +
                "\"CALORIES\" INTEGER NOT NULL ," +
                "\"TIMESTAMP\" INTEGER NOT NULL ," +
                "\"SUGAR\" INTEGER NOT NULL ," +
                "\"WATER\" INTEGER NOT NULL ," +
                "\"CUP_SIZE\" INTEGER NOT NULL );");
    }

    /**
     * With ifExists false, dropping a table that is absent fails.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRINK_SUMMARY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DrinkEntry entity) {
        // Reset first so no value from an earlier entity stays bound in the reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAmount());
        stmt.bindLong(2, entity.getCalories());
        // Index 3, matching Timestamp's ordinal 2.
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getSugar());
        stmt.bindLong(5, entity.getWater());
        stmt.bindLong(6, entity.getCupSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DrinkEntry entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAmount());
        stmt.bindLong(2, entity.getCalories());
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getSugar());
        stmt.bindLong(5, entity.getWater());
        stmt.bindLong(6, entity.getCupSize());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public DrinkEntry readEntity(Cursor cursor, int offset) {
        // Reads six consecutive columns starting at offset; for example, offset 0 reads columns 0
        // to 5.
        return new DrinkEntry(
                cursor.getInt(offset + 0), // amount
                cursor.getInt(offset + 1), // calories
                cursor.getLong(offset + 2), // timestamp
                cursor.getInt(offset + 3), // sugar
                cursor.getInt(offset + 4), // water
                cursor.getInt(offset + 5) // cupSize
        );
    }

    /**
     * Refills an existing entity from the row, setting all six fields.
     */
    @Override
    public void readEntity(Cursor cursor, DrinkEntry entity, int offset) {
        entity.setAmount(cursor.getInt(offset + 0));
        entity.setCalories(cursor.getInt(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setSugar(cursor.getInt(offset + 3));
        entity.setWater(cursor.getInt(offset + 4));
        entity.setCupSize(cursor.getInt(offset + 5));
    }

    @Override
    protected final Void updateKeyAfterInsert(DrinkEntry entity, long rowId) {
        // No primary key: the row id is not kept on the entity.
        return null;
    }

    @Override
    public Void getKey(DrinkEntry entity) {
        return null;
    }

    @Override
    public boolean hasKey(DrinkEntry entity) {
        // Returns false, so no entity of this table is ever reported as having a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
