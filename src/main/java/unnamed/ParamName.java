/*
 * Marks a parameter with a name that is kept at runtime and read by ReflectUtils.parameterNamesOf.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The parameter's name.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamName {
    String name();
}
