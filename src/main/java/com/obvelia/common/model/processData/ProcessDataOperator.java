/*
 * Declares a key-value store: batch writes from ContentValues, generic single puts, typed reads
 * falling back to a caller default, and deletion.
 */
package com.obvelia.common.model.processData;

import android.content.ContentValues;

public interface ProcessDataOperator {
    void batchPutValue(ContentValues contentValues);

    <T> void putValue(String key, T item);

    long getValueByKey(String key, long defValue);

    boolean getValueByKey(String key, boolean defValue);

    String getValueByKey(String key, String defValue);

    int getValueByKey(String key, int defValue);

    boolean delValueByKey(String key);

}
