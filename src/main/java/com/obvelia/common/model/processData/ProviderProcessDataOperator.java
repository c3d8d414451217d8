package com.obvelia.common.model.processData;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obvelia.common.application.CommonWithProcessDataApp;

/**
 * ProcessDataOperator reading and writing through the process-data content provider, so every
 * process of the app sees one store. The last path segment of a query names the value type wanted.
 */
public class ProviderProcessDataOperator implements ProcessDataOperator {

    private final String baseUri;

    public ProviderProcessDataOperator(String baseUri) {
        this.baseUri = baseUri;
    }

    private static ContentResolver resolver() {
        return CommonWithProcessDataApp.getInstance().getContentResolver();
    }

    private Uri uri(int type) {
        return Uri.parse(baseUri + type);
    }

    @Override
    public void batchPutValue(ContentValues contentValues) {
        resolver().insert(uri(0), contentValues);
    }

    @Override
    public <T> void putValue(String key, T item) {
        ContentValues cv = new ContentValues();
        if (item == null) {
            cv.putNull(key);
        } else if (item instanceof Boolean) {
            cv.put(key, (Boolean) item);
        } else if (item instanceof Integer) {
            cv.put(key, (Integer) item);
        } else if (item instanceof Long) {
            cv.put(key, (Long) item);
        } else if (item instanceof Float) {
            cv.put(key, (Float) item);
        } else {
            cv.put(key, String.valueOf(item));
        }
        batchPutValue(cv);
    }

    private Cursor query(String key, int type) {
        return resolver().query(uri(type), null, key, null, null);
    }

    @Override
    public long getValueByKey(String key, long defValue) {
        Cursor c = query(key, BaseProcessDataContentProvider.TYPE_LONG);
        try {
            return c != null && c.moveToFirst() ? c.getLong(0) : defValue;
        } finally {
            if (c != null) c.close();
        }
    }

    @Override
    public boolean getValueByKey(String key, boolean defValue) {
        Cursor c = query(key, BaseProcessDataContentProvider.TYPE_BOOLEAN);
        try {
            return c != null && c.moveToFirst() ? c.getInt(0) != 0 : defValue;
        } finally {
            if (c != null) c.close();
        }
    }

    @Override
    public String getValueByKey(String key, String defValue) {
        Cursor c = query(key, BaseProcessDataContentProvider.TYPE_STRING);
        try {
            return c != null && c.moveToFirst() ? c.getString(0) : defValue;
        } finally {
            if (c != null) c.close();
        }
    }

    @Override
    public int getValueByKey(String key, int defValue) {
        Cursor c = query(key, BaseProcessDataContentProvider.TYPE_INT);
        try {
            return c != null && c.moveToFirst() ? c.getInt(0) : defValue;
        } finally {
            if (c != null) c.close();
        }
    }

    @Override
    public boolean delValueByKey(String key) {
        return resolver().delete(uri(0), key, null) > 0;
    }
}
