/*
 * Runtime-retained annotation carrying one string value, empty when not given.
 */
package app.tag;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Label {
    String value() default "";
}
