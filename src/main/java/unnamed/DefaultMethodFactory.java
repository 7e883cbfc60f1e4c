/*
 * Builds a MessengerMethod from a reflected Method, filling in its text signature, return and
 * parameter types, and the parameter names taken from @ParamName annotations.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.messenger.MessengerMethodFactory;

import java.lang.reflect.Method;

public final class DefaultMethodFactory implements MessengerMethodFactory {
    @Override
    public final MessengerMethod build(Method method) {
        String signature = MessengerMethod.signatureOf(method);
        String[] parameterNames = ReflectUtils.parameterNamesOf(method);
        MessengerMethod.Builder builder = new MessengerMethod.Builder();
        builder.owner = method.getDeclaringClass();
        builder.name = method.getName();
        builder.method = method;
        builder.signature = signature;
        builder.returnType = method.getReturnType();
        builder.parameterNames = parameterNames;
        Class[] parameterTypes = method.getParameterTypes();
        builder.parameterTypes = parameterTypes;
        // Owner, name and method are checked only after the reflective calls above have already
        // used method.
        if (builder.owner == null) {
            throw new IllegalArgumentException("owner must not be null");
        }
        if (TextUtils.isEmpty(builder.name)) {
            throw new IllegalArgumentException("name must not be NULL/EMPTY");
        }
        if (builder.method == null) {
            throw new IllegalArgumentException("method must not be null");
        }
        // The trailing byte only selects the public constructor; defaultValues is passed as null
        // because this builder never sets it.
        return new MessengerMethod(builder.owner, builder.name, builder.method, builder.returnType, builder.signature, builder.parameterTypes, builder.parameterNames, builder.defaultValues, (byte) 0);
    }
}
