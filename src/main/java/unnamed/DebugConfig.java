/*
 * Holds one global, mutable debug switch that is false until set.
 */
package unnamed;

public final class DebugConfig {

    public static boolean debugEnabled;
}
