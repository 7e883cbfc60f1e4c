/*
 * Links the serving side, where dispatch runs a Request against an object, with the calling side,
 * where invoke sends a call over a Channel.
 */
package unnamed;

import com.qihoo.messenger.internal.call.Request;
import com.qihoo.messenger.internal.call.Response;

import java.lang.reflect.Method;

public interface Dispatcher {
    Response dispatch(Object acceptor, Request request);
    Object invoke(Channel channel, String module, Method method,
                  Object[] args);
}
