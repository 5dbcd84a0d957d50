/** Stand-in for the maker's common library (com.ellerix.commonbase): marks a required field; condition "field == value" limits when it is required. */
package com.ellerix.commonbase.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NotNull {
    String condition() default "";
}
