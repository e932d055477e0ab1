package nc.core.util.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The audit log writes the part of the request body found at jsonPath under fieldName.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LogRequestBodyField {

    /**
     * Neither attribute has a default, so every use must name both the field and the path.
     */
    String fieldName();

    String jsonPath();

    boolean parseAsArray() default false;
}
