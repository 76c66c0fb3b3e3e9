package policy;

/**
 * The storage policy of one file-system module, from the monitor config: the size (bytes) above
 * which the module is reported as overloaded; null when the config gives none.
 */
public final class CleanPolicy {
    public Long limitSize;

    @Override
    public String toString() {
        return "CleanPolicy{limitSize=" + limitSize + "}";
    }
}
