package com.obvelia.common.model.download.autodownload;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.TableUtils;
import com.obvelia.common.application.CommonWithProcessDataApp;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The background download list, in the application's database.
 */
public class AutoDownloadDataDao {

    private static final String TAG = "AutoDownloadDataDao";
    private static AutoDownloadDataDao instance;
    private final Dao<AutoDownloadData, Integer> dao;

    private AutoDownloadDataDao(Context context) throws SQLException {
        dao = DaoManager.createDao(((CommonWithProcessDataApp) context.getApplicationContext()).getConnectionSource(), AutoDownloadData.class);
    }

    public static synchronized AutoDownloadDataDao getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new AutoDownloadDataDao(context);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public void deleteAll() {
        try {
            TableUtils.clearTable(dao.getConnectionSource(), AutoDownloadData.class);
        } catch (SQLException e) {
            Log.e(TAG, "deleteAll", e);
        }
    }

    public void saveList(List<AutoDownloadData> list) {
        try {
            dao.create(list);
        } catch (SQLException e) {
            Log.e(TAG, "saveList", e);
        }
    }

    public List<AutoDownloadData> getAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            Log.e(TAG, "getAll", e);
            return new ArrayList<AutoDownloadData>();
        }
    }
}
