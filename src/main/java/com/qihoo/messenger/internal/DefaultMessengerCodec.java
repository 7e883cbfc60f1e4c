/*
 * Shapes values crossing the messenger. encode keeps the types a Parcel holds directly and maps
 * everything else to null. decode fits a received value to the declared Java type: it boxes
 * primitives, converts between number types and gives primitive zeros for null. isExcluded is a
 * separate static check on types.
 */
package com.qihoo.messenger.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcelable;

import com.qihoo.messenger.MessengerCodec;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Passes values a Parcel carries as they are (strings, boxed primitives, Parcelables, binders,
 * bundles) and gives null for anything else; null decodes to a primitive's zero.
 */
public class DefaultMessengerCodec implements MessengerCodec {
    /**
     * Tested with isAssignableFrom, so subtypes such as String, ArrayList, HashMap or a Binder
     * count as excluded too.
     */
    private static final Class[] EXCLUDED = {CharSequence.class, Collection.class, Map.class,
            Parcelable.class, Serializable.class, IBinder.class, IInterface.class};

    /** Interfaces that travel as data, never as a callback channel. */
    public static boolean isExcluded(Class<?> type) {
        for (Class<?> excluded : EXCLUDED) {
            if (excluded.isAssignableFrom(type)) return true;
        }
        return false;
    }

    @Override
    public Object encode(Object src) {
        if (src instanceof CharSequence || src instanceof Number || src instanceof Boolean
                || src instanceof Character || src instanceof Parcelable || src instanceof IBinder
                || src instanceof Bundle) {
            return src;
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T decode(Object src, Class<T> dstClazz) {
        Class<?> boxed = box(dstClazz);
        if (src == null) {
            // Reference types and void get null; only real primitives need a value other than
            // null.
            if (!dstClazz.isPrimitive() || dstClazz == void.class) return null;
            if (boxed == Boolean.class) return (T) Boolean.FALSE;
            if (boxed == Character.class) return (T) Character.valueOf((char) 0);
            // The remaining primitives go on as Integer 0 and are converted below, so a null
            // decoded for long gives 0L and for int gives 0.
            src = 0;
        }
        // Conversion happens only when the boxed classes differ. Integer 3 decoded as double gives
        // 3.0, and Long 300 decoded as byte gives 44 through byteValue's truncation. An Integer
        // target is reached by the last line.
        if (src instanceof Number && Number.class.isAssignableFrom(boxed) && !boxed.isInstance(src)) {
            Number number = (Number) src;
            if (boxed == Long.class) return (T) Long.valueOf(number.longValue());
            if (boxed == Double.class) return (T) Double.valueOf(number.doubleValue());
            if (boxed == Float.class) return (T) Float.valueOf(number.floatValue());
            if (boxed == Short.class) return (T) Short.valueOf(number.shortValue());
            if (boxed == Byte.class) return (T) Byte.valueOf(number.byteValue());
            return (T) Integer.valueOf(number.intValue());
        }
        // Other values pass only if they are already of the target type: a String or a Number
        // decoded as char gives null.
        return boxed.isInstance(src) ? (T) src : null;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        // Of the primitives, only void.class is left here.
        return Void.class;
    }
}
