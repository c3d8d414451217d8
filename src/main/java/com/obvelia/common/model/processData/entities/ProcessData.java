package com.obvelia.common.model.processData.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One key/value row of the "db" process-data store.
 */
@DatabaseTable(tableName = "process_data")
public class ProcessData {
    @DatabaseField(id = true, columnName = "data_key")
    private String key;
    @DatabaseField(columnName = "data_value")
    private String value;

    public ProcessData() {
    }

    public ProcessData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
