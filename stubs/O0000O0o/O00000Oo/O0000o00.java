// Stand-in for Retrofit's @Header annotation under its obfuscated name.
package O0000O0o.O00000Oo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface O0000o00 {
    String O000000o();
}
