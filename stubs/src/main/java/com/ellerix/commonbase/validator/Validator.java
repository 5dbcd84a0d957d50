/** Stand-in for the maker's common library (com.ellerix.commonbase): checks @NotNull and @AnyOneNotNull fields by reflection. */
package com.ellerix.commonbase.validator;

import com.ellerix.commonbase.annotation.AnyOneNotNull;
import com.ellerix.commonbase.annotation.NotNull;
import com.ellerix.commonbase.exception.ResponseBodyException;

import java.lang.reflect.Field;

public class Validator {

    /** False when a required field (null or blank text) is missing or no @AnyOneNotNull field is filled. */
    public static boolean validate(Object obj) {
        if (obj == null) {
            return false;
        }
        boolean anyGroup = false, anyFilled = false;
        for (Class<?> c = obj.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                NotNull notNull = f.getAnnotation(NotNull.class);
                boolean anyOne = f.isAnnotationPresent(AnyOneNotNull.class);
                if (notNull == null && !anyOne) {
                    continue;
                }
                boolean empty = isEmpty(value(obj, f));
                if (notNull != null && empty && applies(obj, notNull.condition())) {
                    return false;
                }
                anyGroup |= anyOne;
                anyFilled |= anyOne && !empty;
            }
        }
        return !anyGroup || anyFilled;
    }

    /** A condition "field == value"; an empty condition always applies. */
    private static boolean applies(Object obj, String condition) {
        if (condition.isBlank()) {
            return true;
        }
        String[] parts = condition.split("==");
        for (Class<?> c = obj.getClass(); c != Object.class; c = c.getSuperclass()) {
            try {
                return String.valueOf(value(obj, c.getDeclaredField(parts[0].trim()))).equals(parts[1].trim());
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return false;
    }

    private static Object value(Object obj, Field f) {
        try {
            f.setAccessible(true);
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new ResponseBodyException("400", "参数无法校验: " + f.getName());
        }
    }

    private static boolean isEmpty(Object v) {
        return v == null || v instanceof CharSequence && v.toString().isBlank();
    }
}
