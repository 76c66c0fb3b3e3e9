// Stand-in for the network SDK annotation anet.channel.statist.Measure: marks a measure field of a
// statistics class.
package anet.channel.statist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Measure {
    String name() default "";

    double max() default Double.MAX_VALUE;

    double min() default 0;
}
