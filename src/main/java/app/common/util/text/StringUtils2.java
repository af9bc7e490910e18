/*
 * Joins strings and numbers into one string, appending each part through StringBuilder.append.
 */
package app.common.util.text;

/**
 * Plain string building for the ad SDK's messages and paths.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static String join(String... parts) {
        // The cast passes the array itself as the varargs, so each string is appended on its own.
        // A null part appears as "null".
        return appendAll(new StringBuilder(), (Object[]) parts);
    }

    public static String concat(String prefix, long value) {
        return prefix + value;
    }

    public static String appendAll(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
