/*
 * Combines a client and a server that share one DefaultDispatcher and one channel registry behind
 * a single object. Providers go to the server side, either under an explicit id or under every
 * class and interface name in their hierarchy. Proxies come from the client side after a Keep
 * annotation check.
 */
package com.qihoo.messenger;

import com.qihoo.messenger.annotation.Keep;

import unnamed.DefaultDispatcher;
import unnamed.DefaultServer;
import unnamed.KeepViolationException;
import unnamed.ProxyClient;

@Keep
public class Messenger implements Client, Server {

    public static final String TAG = "Messenger";
    public static boolean S_DEBUG = false;

    private final Client client;
    private final Server server;

    /**
     * Package-private; MessengerBuilder calls it after filling in the default codec and method
     * factory.
     */
    Messenger(MessengerCodec codec, ChannelRegistry registry, MessengerMethodFactory methodFactory) {
        DefaultDispatcher dispatcher = new DefaultDispatcher(codec, methodFactory);
        client = new ProxyClient(dispatcher, registry);
        server = new DefaultServer(dispatcher, registry);
    }

    @Override
    public Server serve(Object provider) {
        serveInherited(provider.getClass(), provider);
        return this;
    }

    @Override
    public Server serve(String id, Object provider) {
        server.serve(id, provider);
        return this;
    }

    /**
     * Depth-first: for Impl extends Base implements Foo, with Base implements Bar, ids are
     * registered in the order Impl, Base, Bar, Foo. Object or null ends each branch, and an
     * interface reached by two paths is served twice.
     */
    private void serveInherited(Class cls, Object provider) {
        if (cls == null || cls == Object.class) {
            return;
        }
        serve(cls.getName(), provider);

        serveInherited(cls.getSuperclass(), provider);
        Class[] interfaces = cls.getInterfaces();
        for (Class child : interfaces) {
            serveInherited(child, provider);
        }
    }

    @Override
    public <T> T of(Class<T> interfaceClass) {
        checkInterfaceIntegrity(interfaceClass, true);
        return client.of(interfaceClass);
    }

    @Override
    public <T> T of(String id, Class<T> interfaceClass) {
        checkInterfaceIntegrity(interfaceClass, true);
        return client.of(id, interfaceClass);
    }

    @Override
    public void release() {
        server.release();
    }

    private void checkInterfaceIntegrity(Class<?> cls, boolean force) {
        try {
            DefaultDispatcher.checkKeepAnnotation(cls, force);
        } catch (KeepViolationException kve) {
            // A violation only throws while S_DEBUG is on; otherwise the caller still gets the
            // proxy.
            if (S_DEBUG) {
                throw kve;
            } else {
                //Ignored
            }
        }
    }
}
