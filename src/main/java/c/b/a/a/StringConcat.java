package c.b.a.a;

/**
 * The app's own string helper.
 */
public final class StringConcat {

    /** Appends first, then second, and returns the whole text. */
    public static String appendBoth(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
