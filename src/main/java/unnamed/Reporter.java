package unnamed;

import java.util.HashMap;

/** The QR scanner's statistics: one event with its tag. */
public final class Reporter {

    public static void report(String event, String tag) {
        HashMap<String, String> values = new HashMap<>();
        values.put("tag", String.valueOf(tag));
        EventTracker.trackEvent(event, values);
    }
}
