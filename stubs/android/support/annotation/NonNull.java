// Stand-in for android.support.annotation.NonNull (support-annotations), which no registry
// serves alongside support-v4 r7. A plain marker annotation.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
