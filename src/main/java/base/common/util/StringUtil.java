/*
 * Null-tolerant string checks, plus a comma join and its split; the other helpers pass straight
 * through to String.
 */
package base.common.util;

import java.util.List;

public class StringUtil {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Two nulls are equal.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == null || b == null) {
            return a == b;
        }
        // Comparing the toString() forms lets a StringBuilder equal a String with the same
        // characters.
        return a.toString().equals(b.toString());
    }

    public static String format(String fmt, Object... args) {
        return String.format(fmt, args);
    }

    public static String join(List<String> items) {
        return String.join(",", items);
    }

    /**
     * The inverse of join: null or "" gives no entries.
     */
    public static String[] split(String s) {
        if (isEmpty(s)) {
            return new String[0];
        }
        // split drops trailing empty entries, so "a,," gives one entry, and a list holding only ""
        // joins to "" and comes back as no entries.
        return s.split(",");
    }
}
