// Stand-in for the network SDK annotation anet.channel.statist.Dimension: marks a dimension field of a
// statistics class.
package anet.channel.statist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Dimension {
    String name() default "";
}
