package com.evtavan.xtrip.common.util;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.codec.digest.DigestUtils;

public final class MiscUtil {

    private MiscUtil() {
    }

    /** An immutable pair of values with value equality. */
    public static class Pair<F, S> implements Serializable {
        private static final long serialVersionUID = 1L;

        private final F first;
        private final S second;

        public Pair(F first, S second) {
            this.first = first;
            this.second = second;
        }

        public F getFirst() {
            return first;
        }

        public S getSecond() {
            return second;
        }

        @Override
        public boolean equals(Object o) {
            // instanceof also rejects null; type arguments are not checked, so Pair("a", 1) equals
            // any Pair holding "a" and 1.
            if (!(o instanceof Pair)) {
                return false;
            }
            Pair<?, ?> other = (Pair<?, ?>) o;
            return Objects.equals(first, other.first) && Objects.equals(second, other.second);
        }

        @Override
        public int hashCode() {
            // Null components are allowed; Objects.hash handles them.
            return Objects.hash(first, second);
        }
    }

    /** Null-safe equality; dates (also java.sql.Timestamp) are equal when they hold the same instant. */
    public static boolean equals(Object o1, Object o2) {
        return equals(o1, o2, true);
    }

    /** As {@link #equals(Object, Object)}, but with nullEqualsNull false a null never equals anything. */
    public static boolean equals(Object o1, Object o2, boolean nullEqualsNull) {
        if (o1 == null || o2 == null) {
            // With nullEqualsNull false, even two nulls are unequal.
            return nullEqualsNull && o1 == o2;
        }
        // Compared by getTime because Timestamp.equals(Date) is false even for the same instant;
        // precision below a millisecond is ignored.
        if (o1 instanceof Date && o2 instanceof Date) {
            return ((Date) o1).getTime() == ((Date) o2).getTime();
        }
        return o1.equals(o2);
    }

    /** Null-safe comparison, nulls first. */
    public static <T extends Comparable<? super T>> int compare(T o1, T o2) {
        if (o1 == null || o2 == null) {
            // E.g. compare(null, "a") is -1, compare("a", null) is 1, and two nulls give 0.
            return o1 == o2 ? 0 : (o1 == null ? -1 : 1);
        }
        return o1.compareTo(o2);
    }

    /** The text as stored: null becomes an empty text. */
    public static String guarded(String text) {
        return text == null ? "" : text;
    }

    /** A copy of the date (null stays null). */
    public static Date cloneDate(Date date) {
        return date == null ? null : new Date(date.getTime());
    }

    /** Hex MD5 of the text's UTF-8 bytes. */
    public static String md5(String text) {
        // Commons Codec encodes the text as UTF-8 and returns 32 lowercase hex digits; a null text
        // is not handled here.
        return DigestUtils.md5Hex(text);
    }

    /** Start of the given day in the default time zone; null gives null. */
    public static Date toDate(LocalDate date) {
        return DateUtils.toJavaDate(date);
    }

    /** The same day at 00:00:00.000. */
    public static Date clearTime(Date date) {
        return setTime(date, 0, 0, 0, 0);
    }

    /** The same day at 23:59:59.999. */
    public static Date setDayEndTime(Date date) {
        return setTime(date, 23, 59, 59, 999);
    }

    private static Date setTime(Date date, int hour, int minute, int second, int millis) {
        if (date == null) {
            return null;
        }
        // The calendar uses the default time zone and locale, so the day boundaries are local.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        // E.g. 14:30 on a day becomes 00:00:00.000 or 23:59:59.999 of that same local day.
        cal.set(Calendar.MILLISECOND, millis);
        return cal.getTime();
    }
}
