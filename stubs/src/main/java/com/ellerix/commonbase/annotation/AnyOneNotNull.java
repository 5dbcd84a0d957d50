/** Stand-in for the maker's common library (com.ellerix.commonbase): of the fields so marked, at least one must be filled. */
package com.ellerix.commonbase.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AnyOneNotNull {
}
