package com.evtavan.xtrip.common.util;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

/** Conversions between java.util.Date and other date types, in the server's default time zone. */
public final class DateUtils {

    private DateUtils() {
    }

    /** Start of the given day; null gives null. */
    public static Date toJavaDate(LocalDate date) {
        // Uses the default zone; on a day whose midnight falls in a daylight-saving gap,
        // atStartOfDay gives the first valid time.
        return date == null ? null : Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** The calendar's instant; one without a time zone is read in the default time zone. */
    public static Date toJavaDate(XMLGregorianCalendar calendar) {
        return calendar == null ? null : calendar.toGregorianCalendar().getTime();
    }

    public static LocalDate toLocalDate(Date date) {
        // Reads the day in the default zone, so the same instant can give a different day on a
        // server in another zone.
        return date == null ? null : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
