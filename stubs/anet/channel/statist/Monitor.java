// Stand-in for the network SDK annotation anet.channel.statist.Monitor: marks a statistics class with its
// module and monitor point.
package anet.channel.statist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Monitor {
    String module();

    String monitorPoint();
}
