/*
 * Checks DateUtils under Robolectric with the "pt" qualifier, so weekday and month names come out
 * in Portuguese. It covers parsing server date-times such as "2019-03-05 14:05:00", formatting the
 * clock, the full date and the short date-time, comparing calendar days, and falling back to "A
 * definir" when a time can't be parsed.
 */
package com.solvavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt")
public class DateUtilsTest {

    /**
     * Parses with DateUtils' own dateTimeFormat, so the expected Dates share its pattern and time
     * zone.
     */
    private static Date date(String s) throws Exception {
        return DateUtils.dateTimeFormat.parse(s);
    }

    @Test
    public void parsesServerDateTimesAndFormatsTheClock() {
        long millis = DateUtils.parseMillis("2019-03-05 14:05:00");
        assertEquals("14:05", DateUtils.formatTime(millis));
        // A day/month/year string is not in the server form, and it yields -1 rather than an
        // exception.
        assertEquals(-1, DateUtils.parseMillis("05/03/2019"));
    }

    @Test
    public void sameDayComparesTheCalendarDayOnly() throws Exception {
        long morning = DateUtils.parseMillis("2019-03-05 08:00:00");
        assertTrue(DateUtils.isSameDay(morning, date("2019-03-05 23:59:00")));
        assertFalse(DateUtils.isSameDay(morning, date("2019-03-06 08:00:00")));
        // A null Date simply counts as a different day.
        assertFalse(DateUtils.isSameDay(morning, null));
    }

    @Test
    public void writesWeekdayAndDateInPortuguese() throws Exception {
        // 2019-03-05 is a Tuesday
        assertEquals("Terça - 05 de março de 2019", DateUtils.formatFullDate(date("2019-03-05 14:05:00")));
        assertEquals("Ter, 05 de março  14:05", DateUtils.formatDateTimeString("2019-03-05 14:05:00"));
    }

    @Test
    public void unparsableTimesShowTheUndefinedStatus() {
        assertEquals("A definir", DateUtils.formatTimeString(null));
        assertEquals("A definir", DateUtils.formatDateTimeString("0000-00-00"));
    }
}
