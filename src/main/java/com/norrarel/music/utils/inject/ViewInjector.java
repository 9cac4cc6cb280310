/*
 * Uses reflection to fill annotated fields. For each field it takes the id from whichever of the
 * two BindView annotations the field carries, then stores what root.findViewById returns for that
 * id.
 */
package com.norrarel.music.utils.inject;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the target's fields marked with inject.BindView or bind.BindView with the views found
 * under root.
 */
public class ViewInjector {

    public static void inject(Object target, View root) {
        // getDeclaredFields lists only fields of the target's own class, so fields declared in a
        // superclass are not filled.
        for (Field field : target.getClass().getDeclaredFields()) {
            int id;
            // If a field carries both annotations, the id comes from inject.BindView.
            if (field.isAnnotationPresent(BindView.class)) {
                id = field.getAnnotation(BindView.class).value();
            } else if (field.isAnnotationPresent(com.norrarel.music.utils.bind.BindView.class)) {
                id = field.getAnnotation(com.norrarel.music.utils.bind.BindView.class).id();
            } else {
                continue;
            }
            try {
                field.setAccessible(true);
                // setAccessible lets private fields be set. An id with no view under root stores
                // null.
                field.set(target, root.findViewById(id));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
