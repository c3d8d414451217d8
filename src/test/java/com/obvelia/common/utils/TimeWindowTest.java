package com.obvelia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/** The windows TodoService and the task screens schedule by (3-4 o'clock, day change, "fetched today"). */
public class TimeWindowTest {

    @Test
    public void scheduledTimeIsInclusiveFromAndExclusiveUntil() {
        Calendar now;
        boolean from, until, fromNext, untilNext;
        do {
            now = Calendar.getInstance();
            int h = now.get(Calendar.HOUR_OF_DAY), m = now.get(Calendar.MINUTE);
            from = TimeUtils.checkCurrTimeIsGreaterThanScheduledTime(h, m);
            until = TimeUtils.checkCurrTimeIsLessThanScheduledTime(h, m);
            fromNext = TimeUtils.checkCurrTimeIsGreaterThanScheduledTime(h, m + 1);
            untilNext = TimeUtils.checkCurrTimeIsLessThanScheduledTime(h, m + 1);
        } while (now.get(Calendar.MINUTE) != Calendar.getInstance().get(Calendar.MINUTE));
        assertTrue(from);
        assertFalse(until);
        assertFalse(fromNext);
        assertTrue(untilNext);
    }

    @Test
    public void dateChangeComparesDaysNotTheirSpelling() {
        assertFalse(TimeUtils.judgeIfDateChange("2021 3 5", "2021 03 05", " "));
        assertTrue(TimeUtils.judgeIfDateChange("2021 3 5", "2021 3 6", " "));
        assertTrue(TimeUtils.judgeIfDateChange("2021-03-05", "2022-03-05", "-"));
        assertTrue(TimeUtils.judgeIfDateChange(null, "2021 3 5", " "));
    }

    @Test
    public void gapCountsCalendarDays() {
        Calendar late = Calendar.getInstance();
        late.set(2021, Calendar.MARCH, 5, 23, 59);
        Calendar early = Calendar.getInstance();
        early.set(2021, Calendar.MARCH, 6, 0, 1);
        Date lateDate = late.getTime();
        assertEquals(0, CtrDateUtils.getGapCount(lateDate, new Date(lateDate.getTime() - 60000)));
        assertEquals(1, CtrDateUtils.getGapCount(lateDate, early.getTime()));
        assertEquals(-1, CtrDateUtils.getGapCount(early.getTime(), lateDate));
    }
}
