package reportdata;

/**
 * One sampled report line, kept in ReportCache until DlReporter drains it.
 */
public final class ReportEntry {
    public final String line;

    public ReportEntry(String line) {
        this.line = line;
    }

    @Override
    public String toString() {
        return line;
    }
}
