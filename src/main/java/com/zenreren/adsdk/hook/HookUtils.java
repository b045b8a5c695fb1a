/*
 * Reads one field from an object by reflection, even a private one, and turns every failure into
 * null.
 */
package com.zenreren.adsdk.hook;

import java.lang.reflect.Field;

public class HookUtils {

    /**
     * 反射读取对象的属性值，读不到时返回 null
     *
     * @param inSuperclass 为 true 时在父类中查找该属性
     */
    public static Object getReflectObjFieldValue(Object obj, boolean inSuperclass, String fieldName) {
        try {
            // With inSuperclass true it looks only in the direct superclass, one level up, not
            // further along the hierarchy.
            Class<?> clazz = inSuperclass ? obj.getClass().getSuperclass() : obj.getClass();
            Field field = clazz.getDeclaredField(fieldName);
            // Needed to read private fields. Any failure here, such as access being refused, a
            // missing field or a null obj, ends in the catch.
            field.setAccessible(true);
            return field.get(obj);
        } catch (Throwable ex) {
            // Because Throwable is caught, null means either that reading failed or that the field
            // held null; callers cannot tell which.
            return null;
        }
    }
}
