package com.obvelia.common.model.processData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.model.processData.ProcessDataContentProvider;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.obvelia.common.model.processData.entities.ProcessData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's shared stores, written through TTApplication's operators and read back through the manifest's provider. */
@RunWith(RobolectricTestRunner.class)
public class ProcessDataStoreTest {

    private final ProcessDataOperator sp = TTApplication.getProcessDataSPOperator();
    private final ProcessDataOperator db = TTApplication.getProcessDataDBOperator();

    @Test
    public void spKeepsEachTypeAndOtherProcessesReadItFromTheProvider() {
        sp.putValue("cpa_count", 3);
        sp.putValue("check_switch_middle_page", 1600000000123L);
        sp.putValue("auto_download_ready", true);
        sp.putValue("sqlite_key_fir_install_min_sec", "5_42");
        assertEquals(3, sp.getValueByKey("cpa_count", 0));
        assertEquals(1600000000123L, sp.getValueByKey("check_switch_middle_page", 0L));
        assertTrue(sp.getValueByKey("auto_download_ready", false));
        assertEquals("5_42", sp.getValueByKey("sqlite_key_fir_install_min_sec", "0"));
        assertEquals(7, sp.getValueByKey("never_set", 7));

        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse(ProcessDataContentProvider.STRING_SP_URI + BaseProcessDataContentProvider.TYPE_STRING),
                null, "cpa_count", null, null);
        assertTrue(c.moveToFirst());
        assertEquals("3", c.getString(0));
        c.close();
    }

    @Test
    public void batchValuesAreReadAsTheCallerAsksAndBadOnesGiveTheDefault() {
        ContentValues cv = new ContentValues();
        cv.put("unlock_make_money_count_of_day_from_server", 8);
        cv.put("unlock_make_money_task_id", "12");
        cv.put("unlock_make_money_of_day_can_commit", "true");
        cv.put("key_mid_page", "gdt");
        sp.batchPutValue(cv);
        assertEquals(8L, sp.getValueByKey("unlock_make_money_count_of_day_from_server", 0L));
        assertEquals(12, sp.getValueByKey("unlock_make_money_task_id", 0));
        assertTrue(sp.getValueByKey("unlock_make_money_of_day_can_commit", false));
        assertEquals(-1, sp.getValueByKey("key_mid_page", -1));

        assertTrue(sp.delValueByKey("key_mid_page"));
        assertFalse(sp.delValueByKey("key_mid_page"));
        assertEquals("none", sp.getValueByKey("key_mid_page", "none"));
    }

    @Test
    public void dbStoreIsItsOwnTableInTheAppDatabase() throws Exception {
        String task = "{\"id\":\"11\",\"type\":\"011\"}";
        db.putValue("hongBaoTask", task);
        assertEquals(task, db.getValueByKey("hongBaoTask", ""));
        assertEquals("", sp.getValueByKey("hongBaoTask", ""));
        Dao<ProcessData, String> table = DaoManager.createDao(
                ((TTApplication) RuntimeEnvironment.getApplication()).getConnectionSource(), ProcessData.class);
        assertEquals(task, table.queryForId("hongBaoTask").getValue());

        assertTrue(db.delValueByKey("hongBaoTask"));
        assertEquals("gone", db.getValueByKey("hongBaoTask", "gone"));
    }
}
