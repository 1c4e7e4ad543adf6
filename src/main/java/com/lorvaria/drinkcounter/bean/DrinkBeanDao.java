/*
 * Maps DrinkProfile objects to rows of the DRINK_BEAN table for greenDAO. createTable and
 * dropTable manage the schema, and the two bindValues overloads write an entity's seven fields
 * into a statement. The two readEntity overloads build a new entity from a cursor row or refill an
 * existing one. All four must walk the columns in the order of Properties, where ordinal n is
 * cursor offset n and statement index n + 1. With no key, readKey, getKey and updateKeyAfterInsert
 * all return null and hasKey returns false, so rows are never told apart by key.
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
 * DAO for table "DRINK_BEAN": one row per DrinkProfile. The entity has no primary key, so the key
 * type is Void.
 */
public class DrinkBeanDao extends AbstractDao<DrinkProfile, Void> {

    /**
     * createTable and dropTable write the table name literally rather than using this constant, so
     * a rename has to change all three.
     */
    public static final String TABLENAME = "DRINK_BEAN";

    /**
     * Columns of table "DRINK_BEAN", in the order bindValues and readEntity use.
     */
    public static class Properties {
        /**
         * Ordinals must match the bind and read positions: Ratio, ordinal 4, is bound at index 5
         * and read at offset + 4.
         */
        public final static Property Protein = new Property(0, int.class, "protein", false, "PROTEIN");
        public final static Property Fat = new Property(1, int.class, "fat", false, "FAT");
        public final static Property Carbs = new Property(2, int.class, "carbs", false, "CARBS");
        public final static Property Fiber = new Property(3, int.class, "fiber", false, "FIBER");
        /**
         * The only non-integer column: it is written with bindDouble into a REAL column but read
         * back with getFloat, so values keep only float precision.
         */
        public final static Property Ratio = new Property(4, float.class, "ratio", false, "RATIO");
        public final static Property Sodium = new Property(5, int.class, "sodium", false, "SODIUM");
        public final static Property Weight = new Property(6, int.class, "weight", false, "WEIGHT");
    }

    public DrinkBeanDao(DaoConfig config, DrinkDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false, the CREATE fails if the table already exists; every column is NOT
     * NULL, so each insert must bind all seven values.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRINK_BEAN\" (" +
                "\"PROTEIN\" INTEGER NOT NULL ," +
                "\"FAT\" INTEGER NOT NULL ," +
                "\"CARBS\" INTEGER NOT NULL ," +
                "\"FIBER\" INTEGER NOT NULL ," +
                "\"RATIO\" REAL NOT NULL ," +
                "\"SODIUM\" INTEGER NOT NULL ," +
                "\"WEIGHT\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRINK_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DrinkProfile entity) {
        // Clears values left from the previous entity, since greenDAO reuses its compiled
        // statements.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getProtein());
        stmt.bindLong(2, entity.getFat());
        stmt.bindLong(3, entity.getCarbs());
        stmt.bindLong(4, entity.getFiber());
        stmt.bindDouble(5, entity.getRatio());
        stmt.bindLong(6, entity.getSodium());
        stmt.bindLong(7, entity.getWeight());
    }

    /**
     * Same binding for the platform statement type; keep it identical to the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DrinkProfile entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getProtein());
        stmt.bindLong(2, entity.getFat());
        stmt.bindLong(3, entity.getCarbs());
        stmt.bindLong(4, entity.getFiber());
        stmt.bindDouble(5, entity.getRatio());
        stmt.bindLong(6, entity.getSodium());
        stmt.bindLong(7, entity.getWeight());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public DrinkProfile readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row, 0 for a plain query; the
        // seven columns are read from offset to offset + 6.
        return new DrinkProfile(
                cursor.getInt(offset + 0), // protein
                cursor.getInt(offset + 1), // fat
                cursor.getInt(offset + 2), // carbs
                cursor.getInt(offset + 3), // fiber
                cursor.getFloat(offset + 4), // ratio
                cursor.getInt(offset + 5), // sodium
                cursor.getInt(offset + 6) // weight
        );
    }

    /**
     * Overwrites every field of an existing entity in place instead of allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, DrinkProfile entity, int offset) {
        entity.setProtein(cursor.getInt(offset + 0));
        entity.setFat(cursor.getInt(offset + 1));
        entity.setCarbs(cursor.getInt(offset + 2));
        entity.setFiber(cursor.getInt(offset + 3));
        entity.setRatio(cursor.getFloat(offset + 4));
        entity.setSodium(cursor.getInt(offset + 5));
        entity.setWeight(cursor.getInt(offset + 6));
    }

    @Override
    protected final Void updateKeyAfterInsert(DrinkProfile entity, long rowId) {
        // No primary key: the row id is not kept on the entity.
        return null;
    }

    @Override
    public Void getKey(DrinkProfile entity) {
        return null;
    }

    @Override
    public boolean hasKey(DrinkProfile entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
