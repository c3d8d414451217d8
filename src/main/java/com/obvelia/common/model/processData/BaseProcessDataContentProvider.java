package com.obvelia.common.model.processData;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.obvelia.common.application.CommonWithProcessDataApp;
import com.obvelia.common.model.processData.entities.ProcessData;

import java.util.Map;

/**
 * Serves the process-data stores: URI match code 1 is the SharedPreferences store named by
 * {@code name}, code 2 the ORMLite table of the application's connection source. The key travels
 * as the selection; the last path segment of a query is the value type wanted (TYPE_*).
 */
public abstract class BaseProcessDataContentProvider extends ContentProvider {

    private static final String TAG = "ProcessDataProvider";
    public static final int TYPE_STRING = 1;
    public static final int TYPE_INT = 2;
    public static final int TYPE_LONG = 3;
    public static final int TYPE_BOOLEAN = 4;
    private static final int MATCH_SP = 1;
    private static final int MATCH_DB = 2;

    private final UriMatcher uriMatcher;
    private final String authority;
    private final String name;
    private Dao<ProcessData, String> dao;

    public BaseProcessDataContentProvider(UriMatcher uriMatcher, String authority, String name) {
        this.uriMatcher = uriMatcher;
        this.authority = authority;
        this.name = name;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SharedPreferences sp() {
        return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private synchronized Dao<ProcessData, String> dao() throws java.sql.SQLException {
        if (dao == null) {
            CommonWithProcessDataApp app = (CommonWithProcessDataApp) getContext().getApplicationContext();
            dao = DaoManager.createDao(app.getConnectionSource(), ProcessData.class);
        }
        return dao;
    }

    private int match(Uri uri) {
        int code = uriMatcher.match(uri);
        if (code != MATCH_SP && code != MATCH_DB) {
            throw new IllegalArgumentException("Unknown uri for " + authority + ": " + uri);
        }
        return code;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String key, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
        try {
            Object value;
            if (match(uri) == MATCH_SP) {
                value = sp().getAll().get(key);
            } else {
                ProcessData row = dao().queryForId(key);
                value = row == null ? null : row.getValue();
            }
            if (value != null) {
                cursor.addRow(new Object[]{convert(value, Integer.parseInt(uri.getLastPathSegment()))});
            }
        } catch (NumberFormatException e) {
            // a stored value of another type: the caller gets its default
        } catch (java.sql.SQLException e) {
            Log.e(TAG, "query " + key, e);
        }
        return cursor;
    }

    private static Object convert(Object value, int type) {
        String s = String.valueOf(value).trim();
        switch (type) {
            case TYPE_INT:
                return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(s);
            case TYPE_LONG:
                return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(s);
            case TYPE_BOOLEAN:
                return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ("true".equalsIgnoreCase(s) || "1".equals(s) ? 1 : 0);
            default:
                return String.valueOf(value);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        update(uri, values, null, null);
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values == null) {
            return 0;
        }
        if (match(uri) == MATCH_SP) {
            SharedPreferences.Editor editor = sp().edit();
            for (Map.Entry<String, Object> e : values.valueSet()) {
                Object v = e.getValue();
                if (v == null) {
                    editor.remove(e.getKey());
                } else if (v instanceof Boolean) {
                    editor.putBoolean(e.getKey(), (Boolean) v);
                } else if (v instanceof Long) {
                    editor.putLong(e.getKey(), (Long) v);
                } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    editor.putInt(e.getKey(), ((Number) v).intValue());
                } else if (v instanceof Float) {
                    editor.putFloat(e.getKey(), (Float) v);
                } else {
                    editor.putString(e.getKey(), String.valueOf(v));
                }
            }
            editor.commit();
        } else {
            try {
                for (Map.Entry<String, Object> e : values.valueSet()) {
                    if (e.getValue() == null) {
                        dao().deleteById(e.getKey());
                    } else {
                        dao().createOrUpdate(new ProcessData(e.getKey(), String.valueOf(e.getValue())));
                    }
                }
            } catch (java.sql.SQLException e) {
                Log.e(TAG, "update", e);
                return 0;
            }
        }
        return values.size();
    }

    @Override
    public int delete(Uri uri, String key, String[] selectionArgs) {
        if (match(uri) == MATCH_SP) {
            SharedPreferences sp = sp();
            if (!sp.contains(key)) {
                return 0;
            }
            sp.edit().remove(key).commit();
            return 1;
        }
        try {
            return dao().deleteById(key);
        } catch (java.sql.SQLException e) {
            Log.e(TAG, "delete " + key, e);
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
