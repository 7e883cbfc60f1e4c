/*
 * Describes one callable method: its reflected Method, name, declared types, and a text signature
 * that serves as a cache key and is sent with each request. The signature has the form
 * returnType/name/[paramType,...] using Class.getName names, for example "int/add/[int,int]"; the
 * serving side parses the bracketed part back into classes. A Builder collects the fields, and the
 * public constructor, marked by its unused byte, forwards to the private one, which fills in a
 * missing signature or missing parameter types.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

public final class MessengerMethod {
	public final String name;
	public final Method method;
	public final String signature;
	public final Class returnType;
	public final Class[] parameterTypes;
	private final Class owner;
	private final String[] parameterNames;
	private final Map<String, Object> defaultValues;

	public static final class Builder {
		public Class owner;
		public String name;
		public Method method;
		public Class returnType;
		public String signature;
		public Class[] parameterTypes;
		public String[] parameterNames;
		public Map<String, Object> defaultValues;
	}

	public MessengerMethod(Class owner, String name, Method method, Class returnType, String signature,
			Class[] parameterTypes, String[] parameterNames, Map defaultValues, byte unused) {
		this(owner, name, method, returnType, signature, parameterTypes, parameterNames, defaultValues);
	}

	private MessengerMethod(Class owner, String name,
                            Method method, Class returnType, String signature,
                            Class[] parameterTypes, String[] parameterNames,
                            Map<String, Object> defaultValues) {
		// A missing signature is derived from method, which must then be non-null.
		if (signature == null) {
			signature = signatureOf(method);
		}

		// An empty array stands in for missing parameter types, so readers of parameterTypes never
		// see null.
		if (parameterTypes == null) {
			parameterTypes = new Class[0];
		}

		this.owner = owner;
		this.name = name;
		this.method = method;
		this.signature = signature;
		this.returnType = returnType;
		this.parameterTypes = parameterTypes;
		this.parameterNames = parameterNames;
		this.defaultValues = defaultValues;
	}

	@Override
	public final String toString() {
		return "MessengerMethod{" +
				"owner=" + owner +
				", method=" + method +
				", signature='" + signature + '\'' +
				", parameterNames=" + Arrays.toString(parameterNames) +
				", defaultValues=" + defaultValues +
				'}';
	}

	public static String signatureOf(Method method) {
		StringBuilder sb = new StringBuilder();
		Class[] parameterTypes = method.getParameterTypes();

		sb.append("[");
		for (int j = 0; j < parameterTypes.length; j++) {
			if (j != 0) {
				sb.append(",");
			}
			sb.append(parameterTypes[j].getName());
		}
		sb.append("]");

		return String.format("%s/%s/%s",
				method.getReturnType().getName(),
				method.getName(),
				sb);
	}
}
