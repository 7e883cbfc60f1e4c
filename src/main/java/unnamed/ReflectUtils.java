/*
 * Reflection helpers for the serving side: resolving a method from a name and parameter classes,
 * turning type-name strings into classes, and reading @ParamName names. Class names are loaded
 * through the public, replaceable classLoader field.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.qihoo.messenger.Messenger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 反射工具类
 */
public class ReflectUtils {
	public static ClassLoader classLoader = ReflectUtils.class.getClassLoader();

	/**
	 * 先在接口中查找方法，再沿父类链查找声明的方法
	 */
	public static Method methodOf(Class clazz, String name, Class... params) {
		// For each class, all of its interfaces are searched recursively first, then its own
		// declared methods, then its superclass; Object is never searched, and an empty name gives
		// null. Interface methods therefore win over the implementing class's methods.
		while (clazz != null && clazz != Object.class && !TextUtils.isEmpty(name)) {
			Class[] interfaces = clazz.getInterfaces();
			for (Class interfaceClass : interfaces) {
				Method interfaceMethod = methodOf(interfaceClass, name, params);
				if (interfaceMethod != null) {
					return interfaceMethod;
				}
			}
			try {
				if (Messenger.S_DEBUG) {
					Log.d("Messenger", "Utils.methodOf: " + clazz + "." + name + "(" + Arrays.toString(params) + "), " + Arrays.toString(clazz.getDeclaredMethods()));
				}
				Method method = clazz.getDeclaredMethod(name, params);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// Only a missing method moves the search up the hierarchy; any other exception
				// from getDeclaredMethod propagates.
				clazz = clazz.getSuperclass();
			}
		}
		return null;
	}

	/**
	 * 将类型名字符串数组转为Class数组
	 *
	 * @param strClazz type names
	 * @return the class array
	 */
	public static Class[] classesOf(String[] strClazz) {
		if (null == strClazz || strClazz.length == 0) {
			return null;
		}
		Class[] cls = new Class[strClazz.length];
		try {
			for (int i = 0; i < cls.length; i++) {
				String rawType = strClazz[i];
				// Primitive names cannot be loaded with Class.forName, so they are mapped
				// directly: "int" gives int.class, while "java.lang.String" is loaded by name.
				cls[i] = "boolean".equals(rawType) ? boolean.class
						: "byte".equals(rawType) ? byte.class
						: "char".equals(rawType) ? char.class
						: "double".equals(rawType) ? double.class
						: "float".equals(rawType) ? float.class
						: "int".equals(rawType) ? int.class
						: "long".equals(rawType) ? long.class
						: "short".equals(rawType) ? short.class
						: null;
				if (cls[i] == null) {
					cls[i] = Class.forName(strClazz[i], true, classLoader);
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return cls;
	}

	public static String[] parameterNamesOf(Method method) {
		Annotation[][] annotations = method.getParameterAnnotations();
		// One slot per parameter; a parameter without @ParamName keeps a null name.
		String[] rets = new String[annotations.length];
		for (int i = 0; i < rets.length; i++) {
			for (Annotation annotation :annotations[i]) {
				if (annotation instanceof ParamName) {
					rets[i] = ((ParamName) annotation).name();
					break;
				}
			}
		}
		return rets;
	}
}
