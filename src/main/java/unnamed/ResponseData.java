/*
 * Gson model for a response whose "item" array holds entries with title, logo, video, height and
 * width.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ResponseData {
    @SerializedName("item")
    public ArrayList<Item> items;

    @SuppressWarnings("unused")
    public static final class Item {
        @SerializedName("title")
        public String title;
        /**
         * height and width are strings, so any numeric use must parse them.
         */
        @SerializedName("height")
        public String height;
        @SerializedName("width")
        public String width;
        @SerializedName("logo")
        public String logo;
        @SerializedName("video")
        public String video;
    }
}
