package unnamed;

import java.lang.reflect.Method;

/** A static or instance method looked up by class and method name through a given loader. */
public final class ReflectiveMethod {
    private final Method method;

    public ReflectiveMethod(ClassLoader loader, String className, String methodName, Class[] parameterTypes) {
        try {
            method = loader.loadClass(className).getMethod(methodName, parameterTypes);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + "." + methodName, e);
        }
    }

    /** The method's result; what the method throws comes out unchecked. */
    public Object invoke(Object receiver, Object... args) {
        try {
            return method.invoke(receiver, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(method.getName(), e);
        }
    }
}
