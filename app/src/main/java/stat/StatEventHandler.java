package stat;

import java.util.List;

/**
 * Handler for STAT events; decides whether detail is committed for a [module, monitorPoint] key.
 */
public abstract class StatEventHandler extends EventHandlerEntry {
    public abstract boolean isCommitDetail(List<String> keys);
}
