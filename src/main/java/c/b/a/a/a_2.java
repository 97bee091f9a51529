package c.b.a.a;

/**
 * The app's own string helper.
 */
public final class a_2 {

    /** Appends a, then b, and returns the whole text. */
    public static String f(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }
}
