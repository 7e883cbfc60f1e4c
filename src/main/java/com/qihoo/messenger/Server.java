package com.qihoo.messenger;

/** The serving side: objects published under their ids. */
public interface Server {
    Server serve(Object provider);

    Server serve(String id, Object provider);

    void release();
}
