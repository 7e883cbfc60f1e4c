package unnamed;

/**
 * Measuring settings a virtual layout keeps (LayoutContainer); nothing reads them yet.
 */
public final class ScrollConfig {

    public static class Style {
    }

    public interface Listener {
    }
}
