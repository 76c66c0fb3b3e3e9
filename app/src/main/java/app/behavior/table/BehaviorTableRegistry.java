/*
 * Holds the list of behavior tables; each new registry starts with one CustomNodeBehaviorTable,
 * added by its constructor.
 */
package app.behavior.table;

import com.taobao.android.behavix.datacollector.table.BXTable;

import java.util.ArrayList;

public final class BehaviorTableRegistry {

    public static BehaviorTableRegistry instance;
    public final ArrayList<BXTable> tables = new ArrayList<BXTable>();

    public BehaviorTableRegistry() {
        tables.add(new CustomNodeBehaviorTable());
    }
}
