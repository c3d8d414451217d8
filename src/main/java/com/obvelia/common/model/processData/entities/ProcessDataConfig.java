package com.obvelia.common.model.processData.entities;

/**
 * Content URIs of the shared process-data stores ("sp" and "db").
 */
public class ProcessDataConfig {
    private final String spUri;
    private final String dbUri;

    public ProcessDataConfig(String spUri, String dbUri) {
        this.spUri = spUri;
        this.dbUri = dbUri;
    }

    public String getSpUri() {
        return spUri;
    }

    public String getDbUri() {
        return dbUri;
    }
}
