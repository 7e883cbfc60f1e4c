package com.qihoo.messenger;

/** The calling side: a proxy of an interface served on the other side. */
public interface Client {
    <T> T of(Class<T> interfaceClass);

    <T> T of(String id, Class<T> interfaceClass);

    void release();
}
