/*
 * Forwards analytics events to the AnalyticsAgent singleton. trackEvent sends an event id with
 * key-value pairs, and trackOrder records an order with a fixed first argument, the given id and a
 * value of 1.0; the click helpers send a named event and, for some clicks, an order too.
 */
package unnamed;

import java.util.Map;

/**
 * 接入第三方的埋点统计
 */
public final class EventTracker {

    public static void trackEvent(String eventId, Map<String, String> kvs) {
        AnalyticsAgent.getInstance().onEvent(eventId, kvs);
    }

    public static boolean trackOrder(String eventId) {
        AnalyticsAgent.getInstance().onOrder("jihuorenliang", eventId, 1.0);
        // The result is always true, whatever the agent call does.
        return true;
    }

    /**
     * Scanking首页首次过滚动条点击埋点
     */
    public static void trackScannerIndexClick(Map<String, String> kvs, boolean isParse) {
        trackEvent("scanking_index_function_clk", kvs);

        // The order is recorded only for parse clicks; the event is sent in every case.
        if (isParse) {
            trackOrder("SCANNER_INDEX_CLK");
        }
    }

    public static void trackImgProcClick(Map<String, String> kvs) {
        trackEvent("img_proc_fun_1st_page_click", kvs);
        trackOrder("AI_STUDIO_CLK");
    }

    public static void trackVideoProcClick(Map<String, String> kvs) {
        trackEvent("video_proc_fun_1st_page_click", kvs);
        trackOrder("AI_STUDIO_CLK");
    }
}
