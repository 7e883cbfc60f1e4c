/*
 * Turns a binder received from another process back into a callable object: a dynamic proxy
 * forwards every method call to a Dispatcher, along with the Channel built from that binder and
 * the proxy's own class name as the module.
 */
package unnamed;

import android.os.IBinder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ChannelInvocationHandler implements InvocationHandler {
    private final Dispatcher dispatcher;
    private final Channel channel;

    private ChannelInvocationHandler(Dispatcher dispatcher, Channel channel) {
        this.dispatcher = dispatcher;
        this.channel = channel;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {//此方法在调用proxy的方法的时候实际调用的是这个方法
        return dispatcher.invoke(channel, proxy.getClass().getName(), method, args);
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Dispatcher dispatcher, IBinder binder, Class<?>... proxyInterface) {
        Channel channel = Channel.ChannelStub.asInterface(binder);//创建Channel对象
        //proxyInterface动态代理的接口
        return (T) Proxy.newProxyInstance(ChannelInvocationHandler.class.getClassLoader(), proxyInterface, new ChannelInvocationHandler(dispatcher, channel));//返回代理对象
    }
}
