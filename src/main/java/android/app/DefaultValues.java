/*
 * Holds a mutable static level that starts at 1 and a constant DEFAULT_MODE of 0.
 */
package android.app;

public class DefaultValues {
    public static int level = 1;
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }
}
