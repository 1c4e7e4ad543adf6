/*
 * Sets up greenDAO for the two drink tables. The master registers both DAO classes at schema
 * version 1, and each new session gets its own copies of their configs. The static helpers create
 * or drop both tables in a fixed order. The open helpers call them: DrinkOpenHelper creates the
 * tables on first open, and DevOpenHelper rebuilds them on upgrade, which discards all stored
 * rows.
 */
package com.lorvaria.drinkcounter.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DrinkDaoMaster extends AbstractDaoMaster {


    public DrinkDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DrinkDaoMaster(Database db) {
        // The version 1 here is the same number DrinkOpenHelper passes to its base class.
        super(db, 1);
        registerDaoClass(DrinkBeanDao.class);
        registerDaoClass(DrinkSummaryDao.class);
    }


    public DrinkDaoSession newSession() {

        // With a session identity scope, the session hands back the same object for the same key
        // while it lives.
        return new DrinkDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DrinkDaoSession newSession(IdentityScopeType type) {
        return new DrinkDaoSession(db, type, daoConfigMap);
    }


    public static void createAllTables(Database db, boolean ifNotExists) {
        DrinkBeanDao.createTable(db, ifNotExists);
        DrinkSummaryDao.createTable(db, ifNotExists);
    }


    public static void dropAllTables(Database db, boolean ifExists) {
        DrinkBeanDao.dropTable(db, ifExists);
        DrinkSummaryDao.dropTable(db, ifExists);
    }

    public static abstract class DrinkOpenHelper extends DatabaseOpenHelper {

        public DrinkOpenHelper(Context context, String name) {
            super(context, name, 1);
        }


        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

    }


    public static class DevOpenHelper extends DrinkOpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            String msg = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // Dropping with ifExists true lets this succeed even when a table is already gone;
            // onCreate then recreates both tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
