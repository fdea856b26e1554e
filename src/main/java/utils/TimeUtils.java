package utils;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date and duration helpers for feeds and videos.
 */
public final class TimeUtils {

    /** ISO 8601 / RFC 3339 forms (Atom, YouTube Data API, WordPress). */
    private static final String[] ISO_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mmXXX",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd",
    };

    /** RFC 822 forms (RSS 2.0 pubDate) and a few common variants. */
    private static final String[] RFC_FORMATS = {
            "EEE, dd MMM yyyy HH:mm:ss Z",
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "EEE, dd MMM yyyy HH:mm Z",
            "EEE, dd MMM yyyy HH:mm zzz",
            "dd MMM yyyy HH:mm:ss Z",
            "dd MMM yyyy HH:mm:ss zzz",
            "EEE, dd MMM yyyy",
    };

    /**
     * Days, hours, minutes and seconds are each optional; years, months, weeks and fractions do
     * not match and give "". "P" or "PT" alone match as all zeros, "00:00".
     */
    private static final Pattern ISO_DURATION =
            Pattern.compile("P(?:(\\d+)D)?T?(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    private TimeUtils() {
    }

    /**
     * Epoch milliseconds of a date string, 0 when it cannot be read. isIso8601 tries the ISO 8601
     * forms first (API timestamps); otherwise the RFC 822 forms of RSS come first.
     */
    public static long parseDate(String date, boolean isIso8601) {
        // Null and "" both return 0 before any parsing.
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        String text = date.trim();
        String[] first = isIso8601 ? ISO_FORMATS : RFC_FORMATS;
        String[] second = isIso8601 ? RFC_FORMATS : ISO_FORMATS;
        long millis = parseWith(first, text);
        // 0 doubles as failure, so a date exactly at the epoch is retried with the other list and,
        // if still 0, reads as unreadable.
        return millis != 0 ? millis : parseWith(second, text);
    }

    private static long parseWith(String[] formats, String text) {
        // Trailing text is allowed, so longer forms must come first: "yyyy-MM-dd" would accept the
        // start of a full timestamp and drop its time.
        for (String format : formats) {
            try {
                // A new parser per form, since SimpleDateFormat is not thread safe and each form
                // sets its own zone.
                SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
                // Strict: month 13 or day 32 fails the form instead of rolling over.
                parser.setLenient(false);
                // Forms without a zone are read as UTC.
                if (!format.contains("Z") && !format.contains("z") && !format.contains("X")) {
                    parser.setTimeZone(TimeZone.getTimeZone("UTC"));
                }
                ParsePosition position = new ParsePosition(0);
                java.util.Date parsed = parser.parse(text, position);
                // With a position, parse returns null on failure instead of throwing; index > 0
                // means some text was read.
                if (parsed != null && position.getIndex() > 0) {
                    return parsed.getTime();
                }
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /**
     * An ISO 8601 duration ("PT1H2M3S") as "01:02:03", or "04:13" when under an hour; "" when it
     * cannot be read.
     */
    public static String formatDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return "";
        }
        Matcher matcher = ISO_DURATION.matcher(duration.trim());
        if (!matcher.matches()) {
            return "";
        }
        long days = toLong(matcher.group(1));
        // Days fold into hours: "P1DT2H" gives "26:00:00". Minutes are not carried: "PT90M" gives
        // "90:00".
        long hours = toLong(matcher.group(2)) + days * 24;
        long minutes = toLong(matcher.group(3));
        long seconds = toLong(matcher.group(4));
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private static long toLong(String value) {
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }

    public static long currentMillis() {
        return System.currentTimeMillis();
    }

    /**
     * A date string as a relative time ("5 minutes ago"); "" when it cannot be read.
     */
    public static String formatDate(String date) {
        long millis = parseDate(date, false);
        // An unreadable date shows as empty text, not a time near the epoch.
        if (millis == 0) {
            return "";
        }
        // Resolution is one second; FORMAT_ABBREV_RELATIVE shortens the unit names.
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }
}
