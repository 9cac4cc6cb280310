// Stand-in for Retrofit's @GET annotation under its obfuscated name.
package O0000O0o.O00000Oo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface O0000OOo_2 {
    String O000000o();
}
