package com.obvelia.common.model.db.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obvelia.common.model.download.autodownload.AutoDownloadData;
import com.obvelia.common.model.download.httpconnection.DownloadEntity;
import com.obvelia.common.model.processData.entities.ProcessData;

/**
 * ORMLite helper that creates the common tables: the "db" process-data store, the auto-download
 * list and the records of resumable downloads. Upgrades only add tables that are missing.
 */
public abstract class BaseOrmLiteHelper extends OrmLiteSqliteOpenHelper {

    private static final Class<?>[] TABLES = {ProcessData.class, AutoDownloadData.class, DownloadEntity.class};

    public BaseOrmLiteHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (java.sql.SQLException e) {
            Log.e("BaseOrmLiteHelper", "onCreate", e);
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onCreate(database, connectionSource);
    }
}
