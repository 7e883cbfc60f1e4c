/*
 * Turns method calls into Requests on the calling side, and turns Requests back into reflective
 * method calls on the serving side. invoke encodes the arguments, sends a Request over a Channel
 * and decodes the "response:return" entry of the Response; dispatch resolves the Method from the
 * request's signature, decodes the arguments, invokes the method and wraps the result. Values
 * whose declared type is an interface not excluded by the codec travel as a LocalChannel binder
 * and are rebuilt as proxies on the other side, so callbacks work across processes. Resolved
 * methods sit in a static cache that every instance shares.
 */
package unnamed;

import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.messenger.Messenger;
import com.qihoo.messenger.MessengerCodec;
import com.qihoo.messenger.MessengerMethodFactory;
import com.qihoo.messenger.annotation.Keep;
import com.qihoo.messenger.internal.DefaultMessengerCodec;
import com.qihoo.messenger.internal.call.Request;
import com.qihoo.messenger.internal.call.Response;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * default implementation
 */
public final class DefaultDispatcher implements Dispatcher {

	/**
	 * When false, checkKeepAnnotation returns at once and no interface is checked.
	 */
	public static boolean enabled = true;
	/**
	 * Keyed by cacheKey, shared by every dispatcher in the process; no entry is ever removed.
	 */
	private static final Map<String, MessengerMethod> methodCache = new ConcurrentHashMap<>();

	private final MessengerCodec codec;
	private final MessengerMethodFactory methodFactory;

	public DefaultDispatcher(MessengerCodec codec, MessengerMethodFactory methodFactory) {
		this.codec = codec;
		this.methodFactory = methodFactory;
	}

	/**
	 * 一个给定的接口及其所有父接口是否已经打上了 {@link Keep} 注解
	 *
	 * @param clazz      接口类
	 * @param rejectNull 未打 {@link Keep} 注解的接口是否抛出异常
	 */
	public static void checkKeepAnnotation(Class clazz, boolean rejectNull) {
		if (null == clazz || clazz == Object.class || !DefaultDispatcher.enabled) { // 根接口
			return;
		}
		// The class passed in is only checked when rejectNull is true, but every parent interface
		// is checked, because the recursion passes true.
		if (rejectNull && clazz.isInterface() && null == clazz.getAnnotation(Keep.class)) {
			String errorMsg = "Interface must be kept by @com.qihoo.messenger.annotation.Keep!: " + clazz;
			throw new KeepViolationException(errorMsg);
		}

		Class[] interfaces = clazz.getInterfaces();
		for (Class parentClazz : interfaces) {
			checkKeepAnnotation(parentClazz, true);
		}
	}

	@Override
	public final Response dispatch(Object acceptor, Request request) {
		Response.Builder builder = new Response.Builder();

		// No service is registered under the request's module, so the result is code 1 with the
		// module name in the error.
		if (acceptor == null) {
			builder.code = 1;
			builder.error = String.format("Channel: \"%s\" not found", request.module);
			return builder.build();
		}

        //Server的方法的 Class
		Class<?> clazz = acceptor.getClass();

		MessengerMethod methodWrapper = null;
		if (request != null) {
			String key = cacheKey(clazz, request.signature);
			if (methodCache.containsKey(key)) {
                //从缓存中取方法
				methodWrapper = methodCache.get(key);
			} else {
                //否则解析方法的参数
				String signature = request.signature;
				// Keeps the text after the last slash, drops the first bracket and turns the
				// closing bracket into a space: "void/set/[java.lang.String,int]" becomes
				// "java.lang.String,int ", which trim and split turn into two type names. For "[]"
				// the text becomes blank and the names are null, so classesOf returns null and the
				// lookup is for a method with no parameters.
				signature = signature.substring(signature.lastIndexOf("/") + 1)
						.replaceFirst("\\[", "").replace(']', ' ');
				String[] parameterNames = TextUtils.isEmpty(signature) || TextUtils.isEmpty(signature.trim()) ? null : signature.trim().split(",");
				//将class,方法名，Class数组格式传递给methodOf获取方法
				methodWrapper = cachedMethod(ReflectUtils.methodOf(clazz, request.method, ReflectUtils.classesOf(parameterNames)), key);
			}
		}

        //拿到方法的**包装类MessengerMethod**
		Method method = methodWrapper == null ? null : methodWrapper.method;
		// Covers both a null request and a signature that resolves to no method, giving code 2.
		if (method == null) {
			builder.code = 2;
			builder.error = String.format("Method: \"%s\" not found", request == null ? null : request.method);
			return builder.build();
		}

		try {
            //获取参数
			Object[] args = request.args;
			int pc = args == null ? 0 : args.length;
			//解析参数
			for (int i = 0; i < pc; i++) {
				// Arguments are decoded in place against the resolved parameter types; a binder
				// that is a channel becomes a proxy of the parameter type.
				args[i] = decodeArg(args[i], methodWrapper.parameterTypes[i]);
			}
			//调用@messengerMethod.method 的invoke方法
			Object result = methodWrapper.method.invoke(acceptor, args);
			//返回结果
			result = wrapResult(result, methodWrapper.returnType);
			Map<String, Object> data = new HashMap<>();
			// The return value travels under this fixed key, which invoke reads back on the
			// calling side.
			data.put("response:return", result);

			builder.code = 0;
			builder.data = data;
			return builder.build();
		} catch (Exception e) {
			// In debug mode a missing @Keep annotation is rethrown instead of being reported as
			// code 3.
			if (Messenger.S_DEBUG && e instanceof KeepViolationException) {
				throw new RuntimeException(e);
			}
			builder.code = 3;
			builder.error = e.getMessage();
		}
		return builder.build();
	}

    /***
     * 客户端使用
     * ***/
	@Override
	public final Object invoke(Channel channel, String module, Method method, Object[] args) {
		// The key combines the declaring interface with the full signature, so overloads get
		// separate entries.
		MessengerMethod methodWrapper = cachedMethod(method, method == null ? null : cacheKey(method.getDeclaringClass(), MessengerMethod.signatureOf(method)));
		Class returnType = methodWrapper != null ? methodWrapper.returnType : (method != null ? method.getReturnType() : null);
		try {
			int pc = args == null ? 0 : args.length;
			for (int i = 0; i < pc; i++) {
                //对传入的参数进行编码
				args[i] = wrapResult(args[i], methodWrapper.parameterTypes[i]);
			}
			//设置请求的方法的签名
			Request.Builder rBuilder = Request.newBuilder();
			rBuilder.module = module;
			rBuilder.method = methodWrapper.name;
			rBuilder.signature = methodWrapper.signature;
			rBuilder.args = args;
			Request request = new Request(rBuilder.module, rBuilder.method, rBuilder.args, rBuilder.signature);
			if (Messenger.S_DEBUG) {
				Log.d("Messenger", "onRequest: Request = " + request);
			}
            //请求服务端的call
			Response response = channel == null ? null : channel.call(request);

			if (Messenger.S_DEBUG) {
				Log.d("Messenger", "onRequest: Response = " + response + ", channel = " + channel);
			}
            //获取包装之后的result
			Object result = decodeArg((response == null || response.code != 0) ? null : response.data.get("response:return"), methodWrapper.returnType);

			if (Messenger.S_DEBUG) {
				Log.d("Messenger", "onRequest: Result = " + result + " -> " + result);
			}

			return result;
		} catch (Exception e) {
			if (Messenger.S_DEBUG && e instanceof KeepViolationException) {
				throw new RuntimeException(e);
			}
			e.printStackTrace();
		}
		// Reached only after an exception; returnType is computed outside the try so that it is
		// available here.
		return decode(null, returnType);
	}

	private Object wrapResult(Object result, Class returnType) {
		// Interface types not excluded by the codec are wrapped as a LocalChannel binder, so the
		// receiver gets a callable channel rather than a serialized copy; every other value goes
		// through the codec.
		if (returnType.isInterface()
				&& !DefaultMessengerCodec.isExcluded(returnType)) {
			// check whether `returnType` and all `returnType`'s parent `Interface` is kept?
			checkKeepAnnotation(returnType, true);
			result = new LocalChannel(this, result);
		} else {
			result = encode(result);
		}
		return result;
	}

	private Object decodeArg(Object result, Class paramType) {
		if (LocalChannel.isChannel(result)) {
			result = ChannelInvocationHandler.create(this, (IBinder) result, paramType);
		} else {
			result = decode(result, paramType);
		}
		return result;
	}

	/**
	 * build and cache the method wrapper
	 *
	 * @param method    the method reflection associated
	 * @param cacheKey cache key从缓存中取，取不到就从解析类MessengerMethod
	 * @return the method wrapper
	 */
	private MessengerMethod cachedMethod(Method method, String cacheKey) {
		if (method == null || cacheKey == null) {
			return null;
		}
		if (methodCache.containsKey(cacheKey)) {
			return methodCache.get(cacheKey);
		}
		MessengerMethod methodWrapper = methodFactory.build(method);
		methodCache.put(cacheKey, methodWrapper);
		return methodWrapper;
	}

	/**
	 * 接口类 hashCode + "_" + 方法签名
	 */
	private static String cacheKey(Class<?> clazz, String signature) {
		// Joins the class's hashCode, not its name, with the signature, for example
		// "12345_void/set/[java.lang.String]"; a null class gives a key that starts with "_".
		return (clazz != null ? clazz.hashCode() : "") + "_" + signature;
	}

	/**
	 * 对传入的参数进行编码
	 *
	 * @param src 源数据
	 * @return 子类编码数据，为空时支持默认的编码
	 */
	private Object encode(Object src) {
		Object dst = codec.encode(src);
		if (Messenger.S_DEBUG) {
			Log.d("Messenger", "encode: " + src + " -> " + dst);
		}
		return dst;
	}

	/**
	 * 将数据解码为指定类型
	 *
	 * @param src 待解码数据
	 * @param dstClazz 类型
	 * @param <T> 泛型
	 * @return 目标类型对象
	 */
	private <T> T decode(Object src, Class<T> dstClazz) {
		T dst = codec.decode(src, dstClazz);
		if (Messenger.S_DEBUG) {
			Log.d("Messenger", "decode: " + src + " -> " + dst);
		}
		return dst;
	}
}
