package com.obvelia.common.model.download.httpconnection;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.obvelia.common.application.CommonWithProcessDataApp;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records of unfinished HttpURLConnection downloads, in the application's database.
 */
public class DownloadEntityDao {

    private static final String TAG = "DownloadEntityDao";
    private static DownloadEntityDao instance;
    private final Dao<DownloadEntity, String> dao;

    private DownloadEntityDao(Context context) throws SQLException {
        dao = DaoManager.createDao(((CommonWithProcessDataApp) context.getApplicationContext()).getConnectionSource(), DownloadEntity.class);
    }

    public static synchronized DownloadEntityDao getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new DownloadEntityDao(context);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /** The record of url, as a list of none or one. */
    public List<DownloadEntity> getData(String url) {
        try {
            return dao.queryForEq("url", url);
        } catch (SQLException e) {
            Log.e(TAG, "getData", e);
            return new ArrayList<DownloadEntity>();
        }
    }

    public void save(DownloadEntity entity) {
        try {
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            Log.e(TAG, "save", e);
        }
    }

    public void delete(String url) {
        try {
            dao.deleteById(url);
        } catch (SQLException e) {
            Log.e(TAG, "delete", e);
        }
    }
}
