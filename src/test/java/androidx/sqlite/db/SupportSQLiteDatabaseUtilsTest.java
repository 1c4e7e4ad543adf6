/*
 * Opens an in-memory database whose version-1 callback creates table t with one row. It runs the
 * auto migration over it with a null first argument and checks that the row survives. It then
 * checks what SupportSQLiteDatabaseUtils answers: not read-only for the open database or for null,
 * and an UnsupportedOperationException when execSQL is given bind arguments.
 */
package androidx.sqlite.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import androidx.room.migration.AutoMigrationHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportSQLiteDatabaseUtilsTest {

    @Test
    public void autoMigrationLeavesTheDatabaseAndUtilsAnswerAsDocumented() {
        // A null name gives the framework helper an in-memory database, so each run starts from
        // onCreate with no file left behind.
        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                        .name(null)
                        .callback(new SupportSQLiteOpenHelper.Callback(1) {
                            @Override
                            public void onCreate(SupportSQLiteDatabase db) {
                                db.execSQL("CREATE TABLE t (v INTEGER)");
                                db.execSQL("INSERT INTO t VALUES (1)");
                            }

                            @Override
                            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                            }
                        }).build());
        // Getting the writable database is what runs onCreate, so t holds its single row before
        // the migration runs.
        SupportSQLiteDatabase db = helper.getWritableDatabase();
        AutoMigrationHelper.runAutoMigration(null, db);
        try (Cursor c = db.query("SELECT COUNT(*) FROM t")) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
        assertFalse(SupportSQLiteDatabaseUtils.isReadOnly(db));
        assertFalse(SupportSQLiteDatabaseUtils.isReadOnly(null));
        try {
            SupportSQLiteDatabaseUtils.execSQL(db, "DELETE FROM t WHERE v = ?", new Object[]{1});
            // This line is reached only if execSQL returns normally, which turns a silent
            // acceptance into a test failure.
            throw new AssertionError("bind arguments must be refused");
        } catch (UnsupportedOperationException expected) {
            // refused, as its comment says
        }
        helper.close();
    }
}
