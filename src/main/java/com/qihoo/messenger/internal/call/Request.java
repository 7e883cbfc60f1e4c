/*
 * Parcelable description of one call: the target module, method name, signature string and
 * argument array, written to and read back from a Parcel.
 */
package com.qihoo.messenger.internal.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class Request implements Parcelable {

    public final String module;
    public final String method;
    public final String signature;
    public final Object[] args;
    private static final Object[] EMPTY_ARGS = new Object[0];

    public Request(String module, String method, Object[] args, String signature) {
        this.module = module;
        this.method = method;
        // A null argument array becomes the shared empty array, so args is non-null after this
        // constructor.
        this.args = args == null ? EMPTY_ARGS : args;
        this.signature = signature;
    }

    /**
     * Reads fields in the order writeToParcel writes them (module, method, signature, args), which
     * differs from the public constructor's parameter order; changing one side alone misaligns
     * every field.
     */
    private Request(Parcel source) {
        module = source.readString();
        method = source.readString();
        signature = source.readString();
        // Argument elements of custom types are resolved through the class loader that loaded
        // Request.
        args = source.readArray(getClass().getClassLoader());
    }

    @Override
    public String toString() {
        return "Request{" +
                "module='" + module + '\'' +
                ", method='" + method + '\'' +
                ", signature='" + signature + '\'' +
                ", args=" + Arrays.toString(args) +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(module);
        dest.writeString(method);
        dest.writeString(signature);
        dest.writeArray(args);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel source) {
            return new Request(source);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

    /**
     * Mutable holder with public fields, obtainable only through newBuilder.
     */
    public static final class Builder {
        public String module;
        public String method;
        public String signature;
        public Object[] args;

        private Builder() {
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
