package com.obvelia.common.application;

import android.app.Application;

import com.j256.ormlite.support.ConnectionSource;
import com.obvelia.common.model.processData.AppProcessConfigInterface;
import com.obvelia.common.model.processData.ProcessDataOperator;
import com.obvelia.common.model.processData.ProviderProcessDataOperator;

/**
 * Application base giving every process the shared process-data stores; the subclass names the
 * provider URIs and the database behind the "db" store.
 */
public abstract class CommonWithProcessDataApp extends Application implements AppProcessConfigInterface {

    private static CommonWithProcessDataApp instance;
    private static ProcessDataOperator spOperator;
    private static ProcessDataOperator dbOperator;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static CommonWithProcessDataApp getInstance() {
        return instance;
    }

    public static synchronized ProcessDataOperator getProcessDataSPOperator() {
        if (spOperator == null) {
            spOperator = new ProviderProcessDataOperator(instance.getProcessDataConfig().getSpUri());
        }
        return spOperator;
    }

    public static synchronized ProcessDataOperator getProcessDataDBOperator() {
        if (dbOperator == null) {
            dbOperator = new ProviderProcessDataOperator(instance.getProcessDataConfig().getDbUri());
        }
        return dbOperator;
    }

    /**
     * Database of the "db" store (and the common tables of BaseOrmLiteHelper).
     */
    public abstract ConnectionSource getConnectionSource();
}
