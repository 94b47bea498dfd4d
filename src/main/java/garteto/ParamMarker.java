/*
 * Marker annotation for parameters, with no elements, kept at runtime so reflection can read it,
 * and listed in generated docs.
 */
package garteto;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface ParamMarker {
}
