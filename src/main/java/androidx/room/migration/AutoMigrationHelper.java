package androidx.room.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Holds only the static runAutoMigration method below, which leaves the database untouched.
 */
public final class AutoMigrationHelper {
    // No-op: the spec is not applied to the database.
    public static void runAutoMigration(AutoMigrationSpec spec, SupportSQLiteDatabase connection) {

    }
}
