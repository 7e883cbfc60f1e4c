/*
 * Creates calling-side proxies for remote service interfaces. Each call on a proxy, except
 * toString and getClass, fetches the current binder from the ChannelRegistry and passes it to the
 * Dispatcher along with the module name and the call. The binder is looked up per call, so the
 * proxy follows any change in the registry.
 */
package unnamed;

import android.util.Log;

import com.qihoo.messenger.ChannelRegistry;
import com.qihoo.messenger.Client;
import com.qihoo.messenger.Messenger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/***
 * 客户端使用
 * ***/
public final class ProxyClient implements Client {

	final Dispatcher dispatcher;
	final ChannelRegistry registry;

	public ProxyClient(Dispatcher dispatcher, ChannelRegistry registry) {
		this.dispatcher = dispatcher;
		this.registry = registry;
	}

	@Override
	public final <T> T of(Class<T> dynamicInterface) {
		return of(dynamicInterface.getName(), dynamicInterface);
	}

	@Override
	public final <T> T of(final String name, final Class<T> type) {
		//proxyInstance 创建代理对象实例
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			@Override
			public final Object invoke(Object proxy, Method method, Object[] args) {
				if (Messenger.S_DEBUG) {
					Log.v("Messenger", "invoke: " + method);
				}
				//方法的toString
				if ("toString".equals(method.getName())) {
					return type.getName();
				}
				//调用 getClass  返回type  当前的proxy的class
				if ("getClass".equals(method.getName())) {
					return type;
				}

				// A null binder gives a null channel, which invoke turns into a decoded null
				// result.
				Channel channel = Channel.ChannelStub.asInterface(registry.get());

				// 通过 dispatcher 经 channel 发起调用
				return dispatcher.invoke(channel, name, method, args);
			}
		});
	}

	@Override
	public final void release() {

	}
}
