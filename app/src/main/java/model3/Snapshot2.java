/*
 * Plain holder of a label, a timestamp and a raw entry list.
 */
package model3;

import java.util.ArrayList;

public final class Snapshot2 {
    public String label;
    public long timestamp;
    public ArrayList entries;

}
