// Stands in for ActiveAndroid's com.activeandroid.annotation.Column (library not served): marks a stored field.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    enum ForeignKeyAction {
        /**
         * ActiveAndroid also offers SET_NULL, SET_DEFAULT and RESTRICT; this stub has two.
         */
        NO_ACTION, CASCADE;

        @Override
        public String toString() {
            return name().replace('_', ' ');
        }
    }

    String name();

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    ForeignKeyAction onUpdate() default ForeignKeyAction.NO_ACTION;
}
