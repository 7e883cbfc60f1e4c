/*
 * A fixed ParameterizedType made from a raw type and its type arguments, always reporting no owner
 * type.
 */
package unnamed

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ParameterizedTypeImpl(private val rawType: Type, private val typeArguments: Array<Type>) :
    ParameterizedType {
    override fun getActualTypeArguments(): Array<Type> {
        return this.typeArguments
    }

    override fun getRawType(): Type {
        return this.rawType
    }

    override fun getOwnerType(): Type? {
        return null
    }
}
