/*
 * Builds Messenger servers and clients whose channel is a RePlugin global binder looked up by
 * name. A server's registry publishes the binder it is given under that name, while a client's
 * registry looks the binder up lazily and caches it until it dies. Both use the codec held here,
 * which becomes a GsonCodec on first use, and the optional method factory, left to
 * MessengerBuilder's default when null. Names come from wrapServerName, so a client built for a
 * plugin finds a server registered with the default name when that plugin's name resolves to the
 * same string.
 */
package com.qihoo.messenger.replugin;

import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.qihoo.messenger.ChannelRegistry;
import com.qihoo.messenger.Client;
import com.qihoo.messenger.Messenger;
import com.qihoo.messenger.MessengerBuilder;
import com.qihoo.messenger.MessengerCodec;
import com.qihoo.messenger.MessengerMethodFactory;
import com.qihoo.messenger.Server;
import com.qihoo.messenger.annotation.Keep;
import com.qihoo.messenger.replugin.utils.ReMessengerUtil;

import unnamed.GsonCodec;

/**
 * Small tool only for replugin.
 */
@Deprecated
@Keep
public class ReMessenger {

    protected String tag = "RePlugin";
    private MessengerCodec codec;
    private MessengerMethodFactory methodFactory;

    public ReMessenger() {
    }

    public ReMessenger setCodec(MessengerCodec codec) {
        this.codec = codec;
        return this;
    }

    public ReMessenger setMethodFactory(MessengerMethodFactory methodFactory) {
        this.methodFactory = methodFactory;
        return this;
    }

    public ReMessenger setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public Server asServer() {
        return asServer(defaultServerName());
    }

    public Server asServer(final String name) {
        if (Messenger.S_DEBUG) {
            Log.d(Messenger.TAG, String.format("asServer(%s): name = %s", tag, name));
        }
        return getMessengerBuilder()
                .registry(new ChannelRegistry() {
                    @Override
                    public boolean set(IBinder binder) {
                        // Registration failures and exceptions are printed and reported as false.
                        try {
                            return ReMessengerUtil.registerGlobalBinder(name, binder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                    @Override
                    public IBinder get() {
                        return null;
                    }
                }).asServer();
    }

    public Client asClient(String plugin) {
        return asClient(plugin, wrapServerName(plugin));
    }

    public Client asClient(final String plugin, final String name) {
        if (Messenger.S_DEBUG) {
            Log.d(Messenger.TAG, String.format("asClient(%s): plugin = %s, name = %s", tag, plugin, name));
        }
        return getMessengerBuilder()
                .registry(new ChannelRegistry() {

                    private IBinder binder;

                    @Override
                    public IBinder get() {
                        // Fast path: a cached live binder is returned without taking the lock.
                        if (isAlive(binder)) {
                            return binder;
                        }
                        // Re-checked under the lock so concurrent callers look the binder up once.
                        // If the name is not registered yet, the plugin's context is fetched and
                        // the lookup retried once; null is returned if the binder is still
                        // missing.
                        synchronized (this) {
                            if (!isAlive(binder)) {
                                binder = ReMessengerUtil.getGlobalBinder(name);
                                if (binder == null) {
                                    ReMessengerUtil.fetchContext(plugin);
                                    binder = ReMessengerUtil.getGlobalBinder(name);
                                }
                            }
                        }
                        if (Messenger.S_DEBUG) {
                            Log.d(Messenger.TAG, String.format("asClient(%s): get plugin = %s, name = %s, binder = %s", tag, plugin, name, binder));
                        }
                        return this.binder;
                    }

                    private boolean isAlive(IBinder binder) {
                        return binder != null && binder.isBinderAlive();
                    }

                    // A client never publishes a binder, so set always reports failure.
                    @Override
                    public boolean set(IBinder binder) {
                        return false;
                    }
                }).asClient();
    }

    /**
     * Creates a fresh builder on every call, but the codec is created once and kept, so every
     * server and client made by this object shares it.
     */
    private MessengerBuilder getMessengerBuilder() {
        if (codec == null) {
            codec = new GsonCodec(new Gson());
        }
        return MessengerBuilder.create()
                .codec(codec)
                .methodFactory(methodFactory);
    }

    public static String defaultServerName() {
        return wrapServerName(ReMessengerUtil.getPluginName());
    }

    public static String getHostPluginName() {
        return "main";
    }

    /**
     * Example: "demo" gives plugin:demo:Messenger, and a null name gives plugin:_:Messenger.
     */
    public static String wrapServerName(String pluginName) {
        return String.format("plugin:%s:%s", pluginName == null ? "_" : pluginName, Messenger.TAG);
    }
}
