/*
 * Parcelable result of a call: an integer code, an error message and a map of data, sent across a
 * Parcel and assembled through the nested Builder.
 */
package com.qihoo.messenger.internal.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class Response implements Parcelable {

    public final int code;
    public final Map data;
    private final String error;

    /**
     * The three reserved strings are accepted and discarded; only code, error and data are kept.
     */
    Response(String reserved1, String reserved2, String reserved3, int code, String error, Map data) {
        this(code, error, data);
    }

    private Response(int code, String error, Map data) {
        this.code = code;
        // A null error is stored as an empty string on the constructor path; the Parcel path keeps
        // whatever readString returns.
        this.error = error == null ? "" : error;
        this.data = data;
    }

    /**
     * Field order must match writeToParcel: code, error, then data; data comes back as a HashMap
     * resolved through Response's class loader.
     */
    private Response(Parcel source) {
        code = source.readInt();
        error = source.readString();
        data = source.readHashMap(getClass().getClassLoader());
    }

    @Override
    public String toString() {
        return "Response{" +
                "code=" + code +
                ", error='" + error + '\'' +
                ", data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(error);
        dest.writeMap(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Response> CREATOR = new Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel source) {
            return new Response(source);
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };

    public static final class Builder {
        public int code;
        public String error;
        public Map data;

        private String reserved1;
        private String reserved2;
        private String reserved3;

        public final Response build() {
            return new Response(reserved1, reserved2, reserved3, code, error, data);
        }
    }
}
