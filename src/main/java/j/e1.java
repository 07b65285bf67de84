/*
 * Declares an annotation with one required version string, kept in class files but not readable
 * through reflection at run time.
 */
package j;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface e1 {
    String version();
}
