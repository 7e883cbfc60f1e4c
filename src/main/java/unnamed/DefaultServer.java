/*
 * Serves registered objects to other processes through one Channel binder. serve stores each
 * object under a module name and publishes the binder through the ChannelRegistry until a
 * registration succeeds. Incoming calls look up the object by the request's module and hand it to
 * the Dispatcher. release clears the objects but leaves the binder published, so later calls get
 * code 1.
 */
package unnamed;

import android.util.Log;

import com.qihoo.messenger.ChannelRegistry;
import com.qihoo.messenger.Messenger;
import com.qihoo.messenger.Server;
import com.qihoo.messenger.internal.call.Request;
import com.qihoo.messenger.internal.call.Response;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 系统默认 Messenger 实现
 */
public final class DefaultServer implements Server {

	/**
	 * Volatile so that the unsynchronized check in serve sees the value set under the lock.
	 */
	private volatile boolean running;
	private final Dispatcher dispatcher;
	private final ChannelRegistry registry;
	private final Channel channel;
	private final Map<Object, Object> objects = new ConcurrentHashMap<>();

	public DefaultServer(Dispatcher dispatcher, ChannelRegistry registry) {
		this.dispatcher = dispatcher;
		this.registry = registry;
		this.channel = new Channel.ChannelStub() {
			@Override
			public final Response call(Request request) {//利用Channel.ChannelStub（服务端）返回一个Response(客户端)对象
				if (Messenger.S_DEBUG) {
					Log.d("Messenger", "channelServer.call: Request = " + request);
				}
                //根据客户端传递过来的接口名去拿到service的对象
				final Object service = objects.get(request.module);
				//交给 dispatcher 通过反射调用 service 的方法
				return dispatcher.dispatch(service, request);
			}
		};
	}

    /**
     * 以对象的类名注册服务对象
     */
	@Override
	public final Server serve(final Object object) {
		return serve(object.getClass().getName(), object);
	}

    /**
     * 注册服务对象
     * @param javaInterface <接口名>
     * @param object 具体的实例
     */
	@Override
	public final Server serve(final String javaInterface, final Object object) {
		//注册服务对象到objects里来
		objects.put(javaInterface, object);
		//如果已经开启服务，直接返回
		if (running) {
			return this;
		}
		// Double-checked under the Messenger class lock; if registry.set returns false, running
		// stays false and the next serve call tries again.
		synchronized (Messenger.class) {
			if (!running) {
				running = registry.set(channel.asBinder());
			}
		}
		return this;
	}

	@Override
	public final void release() {
		objects.clear();
	}
}
