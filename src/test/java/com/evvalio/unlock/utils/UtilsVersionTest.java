package com.evvalio.unlock.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The version rules of the update check and of the task list's min/max filter. */
public class UtilsVersionTest {

    @Test
    public void updateOfferedOnlyForANewerServerVersion() {
        assertTrue(Utils.checkVersion("3.6.10", "3.6.9"));
        assertFalse(Utils.checkVersion("3.6.9", "3.6.10"));
        assertFalse(Utils.checkVersion("3.6.10", "3.6.10.0"));
    }

    @Test
    public void taskRangeIncludesBothEnds() {
        assertTrue(Utils.judgeVersion("3.5.0", "3.5.0"));
        assertTrue(Utils.judgeVersionless("3.6.0", "3.6.0"));
        assertFalse(Utils.judgeVersion("3.4.9", "3.5.0"));
        assertFalse(Utils.judgeVersionless("3.6.0", "3.6.1"));
    }
}
