/*
 * Runtime-visible annotation for types that names the ResponseParser class to use for them,
 * readable through reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ParseWith {
    Class<? extends ResponseParser> parser();
}
