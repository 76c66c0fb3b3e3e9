/*
 * Entity row for the counter_temp table: a TempEvent that adds one argument string and a double
 * value. The full constructor also fills the inherited module, monitor point, access and
 * commit-time columns through the superclass.
 */
package app.analytics2;

import com.alibaba.analytics.core.db.annotation.Column;
import com.alibaba.analytics.core.db.annotation.TableName;

@TableName("counter_temp")
public final class TempCounter extends TempEvent {

    @Column("arg")
    public String argument;

    @Column("value")
    public double value;

    public TempCounter() {
    }

    public TempCounter(double value, String module, String monitorPoint,
                       final String args,
                       String access, String subAccess) {
        super(module, monitorPoint, access, subAccess);
        this.argument = args;
        this.value = value;
    }

    @Override
    public final String toString() {
        // Prints only the two counter fields and leaves out the inherited columns.
        return "TempCounter{" + "arg='" + argument + '\'' + ", value=" + value + '}';
    }
}
