/*
 * Holds pt-BR date helpers built on shared SimpleDateFormat instances. Stored values use the
 * "yyyy-MM-dd HH:mm:ss" form. parseMillis and formatTimeString read that form. formatFullDate and
 * formatWeekdayTruncated join a weekday string from resources with a formatted date.
 * formatDateTimeString joins the truncated weekday and the time.
 */
package com.solvavik.util;

import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.models.StatusJogo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

//==================================================
// DateUtils
//==================================================

public class DateUtils {
  
  // Universal format
  public static final Locale        locale                  = new Locale("pt", "BR");
  public final static SimpleDateFormat dateTimeFormat  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
  public final static SimpleDateFormat apiDateTimeFormat  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
  /**
   * The hour and minute are separated by a hyphen here; every caller swaps it for a colon
   * afterwards.
   */
  public static final SimpleDateFormat timeFormat         = new SimpleDateFormat("HH-mm", locale);
  public static final SimpleDateFormat dayFormat          = new SimpleDateFormat("dd", locale);
  public static final SimpleDateFormat dayMonthFormat     = new SimpleDateFormat("dd/MM", locale);
  
  /**
   * A parse failure returns -1 rather than throwing. A null input is not caught here, since only
   * ParseException is handled.
   */
  public static long parseMillis(final String dateTime) {
    try {
      return dateTimeFormat.parse(dateTime).getTime();
    } catch (final ParseException pe) {
      return -1;
    }
  }
  
  /**
   * 14:05 in local time formats as "14-05" and is returned as "14:05".
   */
  public static String formatTime(final long millis) {
    return timeFormat.format(millis).replace("-", ":");
  }
  
  public static String formatMillis(final long millis, final SimpleDateFormat dateFormat) {
    // Formats with whatever formatter the caller passes, for example dayFormat for "05" or
    // dayMonthFormat for "05/03".
    return dateFormat.format(millis);
  }
  
  /**
   * Gives the weekday string from resources followed by " - dd de MMMM de yyyy" in pt-BR. For
   * example, the 5th of March gives the weekday, then " - 05 de março de " and the year. The
   * weekday comes from the default-locale Calendar.
   */
  public static String formatFullDate(final Date date) {
    // Get the day of week
    final Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    // Expand the accepted Weekday into the complete text
    String day = "";
    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
      case Calendar.SUNDAY:
        day = KnApplication.getStringById(R.string.domingo_part);
        break;
      case Calendar.MONDAY:
        day = KnApplication.getStringById(R.string.segunda_part);
        break;
      case Calendar.TUESDAY:
        day = KnApplication.getStringById(R.string.terca_part);
        break;
      case Calendar.WEDNESDAY:
        day = KnApplication.getStringById(R.string.quarta_part);
        break;
      case Calendar.THURSDAY:
        day = KnApplication.getStringById(R.string.quinta_part);
        break;
      case Calendar.FRIDAY:
        day = KnApplication.getStringById(R.string.sexta_part);
        break;
      case Calendar.SATURDAY:
        day = KnApplication.getStringById(R.string.sabado_part);
        break;
    }
    // Build the actual date
    final Locale locale = new Locale("pt", "BR");
    // This local locale shadows the static one with the same pt-BR value.
    final SimpleDateFormat sdf = new SimpleDateFormat(" - dd 'de' MMMM 'de' yyyy", locale);
    day += sdf.format(date);
    return day;
  }
  
  /**
   * Gives the weekday cut to max characters, then ", dd de MMMM " with a trailing space. For a
   * 7-character weekday, max 3 keeps 3 characters. Any max of 7 or more keeps 6, because the first
   * branch drops the last character. A negative max makes substring throw.
   */
  public static String formatWeekdayTruncated(final Date date, final int max) {
    // Get the day of week
    final Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    // Expand the accepted Weekday into the complete text
    String day = "";
    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
      case Calendar.SUNDAY:
        day = KnApplication.getStringById(R.string.domingo_full);
        break;
      case Calendar.MONDAY:
        day = KnApplication.getStringById(R.string.segunda_full);
        break;
      case Calendar.TUESDAY:
        day = KnApplication.getStringById(R.string.terca_full);
        break;
      case Calendar.WEDNESDAY:
        day = KnApplication.getStringById(R.string.quarta_full);
        break;
      case Calendar.THURSDAY:
        day = KnApplication.getStringById(R.string.quinta_full);
        break;
      case Calendar.FRIDAY:
        day = KnApplication.getStringById(R.string.sexta_full);
        break;
      case Calendar.SATURDAY:
        day = KnApplication.getStringById(R.string.sabado_full);
        break;
    }
  
    // Truncate the weekday
    day = (max > day.length() - 1) ? day.substring(0, day.length() - 1) : day.substring(0, max);
    // Build the actual date
    final Locale locale = new Locale("pt", "BR");
    // The pattern ends in a space, so callers that add more text get two spaces.
    final SimpleDateFormat sdf = new SimpleDateFormat(", dd 'de' MMMM ", locale);
    day += sdf.format(date);
    return day;
  }
  
  /**
   * A new formatter is made on each call, so any pattern can be used, in the pt-BR locale.
   */
  public static String formatDate(final Date date, final String pattern) {
    return new SimpleDateFormat(pattern, locale).format(date);
  }
  
  /**
   * Compares the year and the day of the year in the default time zone, so two instants on the
   * same calendar date match whatever their hour. A null day gives false.
   */
  public static boolean isSameDay(long timestamp, Date day) {
    if (day != null) {
      final Calendar timestampCalendar = Calendar.getInstance();
      final Calendar dayCalendar = Calendar.getInstance();
      timestampCalendar.setTime(new Date(timestamp));
      dayCalendar.setTime(day);
      return timestampCalendar.get(Calendar.YEAR) == dayCalendar.get(Calendar.YEAR) // Same year
        && timestampCalendar.get(Calendar.DAY_OF_YEAR) == dayCalendar.get(Calendar.DAY_OF_YEAR); // Same day of the year
    } else {
      return false;
    }
  }
  
  public static String formatDayMonth(final long millis) {
    // The result has a leading and a trailing space, for example " 05 mar ".
    final SimpleDateFormat sdf = new SimpleDateFormat(" dd MMM ", locale);
    return sdf.format(millis).replace("-", ":");
  }
  
  /**
   * Parses the stored form and gives "HH:mm", so "...-03-05 14:30:00" gives "14:30". Any failure,
   * including null, gives the undefined-status string instead.
   */
  public static String formatTimeString(String value) {
    try {
      final long millis = dateTimeFormat.parse(value).getTime();
      return timeFormat.format(millis).replace("-", ":");
    } catch (final Exception ex) {
      return KnApplication.getInstance().getString(StatusJogo.INDEFINIDO.getStringId());
    }
  }
  
  /**
   * Joins a 3-character weekday, ", dd de MMMM ", a space and the time. A 14:30 input on the 5th
   * of March gives the truncated weekday, ", 05 de março ", then " 14:30", with two spaces before
   * the time. Bad input gives the undefined-status string.
   */
  public static String formatDateTimeString(String value) {
    try {
      final Date date = dateTimeFormat.parse(value);
      return formatWeekdayTruncated(date, 3) + " " + formatTimeString(value);
    } catch (final Exception ex) {
      return KnApplication.getInstance().getString(StatusJogo.INDEFINIDO.getStringId());
    }
  }
}
