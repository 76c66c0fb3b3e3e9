/*
 * Plain mutable holder of a name plus a nested detail with three string fields.
 */
package app.record;

public final class RecordHolder {

    public String name;
    public Detail detail;

    public static final class Detail {
        public String first;
        public String second;
        public String third;
    }
}
