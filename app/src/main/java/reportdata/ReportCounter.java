package reportdata;

import java.util.HashMap;

/**
 * Per-key summary counter: records keyed by their own key, drained by DlReporter.
 */
public final class ReportCounter {
    public final HashMap<String, Record> records = new HashMap<>();

    public static final class Record {
        public final String line;

        public Record(String line) {
            this.line = line;
        }

        @Override
        public String toString() {
            return line;
        }
    }
}
