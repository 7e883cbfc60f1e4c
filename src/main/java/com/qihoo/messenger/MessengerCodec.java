package com.qihoo.messenger;

/** Turns arguments and results into values a Parcel carries, and back. */
public interface MessengerCodec {
    Object encode(Object src);

    <T> T decode(Object src, Class<T> dstClazz);
}
