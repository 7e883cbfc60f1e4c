// Stand-in for the analytics service's client, which cannot be had here: it only writes each
// event and order to the log.
package unnamed;

import android.util.Log;

import java.util.Map;

public final class AnalyticsAgent {

    private static final AnalyticsAgent INSTANCE = new AnalyticsAgent();

    public static AnalyticsAgent getInstance() {
        return INSTANCE;
    }

    public void onEvent(String eventId, Map<String, String> kvs) {
        Log.i("AnalyticsAgent", "event " + eventId + " " + kvs);
    }

    public void onOrder(String orderId, String eventId, double value) {
        Log.i("AnalyticsAgent", "order " + orderId + " " + eventId + " " + value);
    }
}
