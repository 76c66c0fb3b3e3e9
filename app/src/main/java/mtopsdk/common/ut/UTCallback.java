package mtopsdk.common.ut;

import java.util.Map;

/**
 * Deprecated along with its only method.
 */
@Deprecated
public interface UTCallback {
    /**
     * UT 提交
     *
     * @param page page
     * @param eventId eventId
     */
    @Deprecated
    public void onCommit(String page, int eventId, String arg1, String arg2, String arg3, Map<String,String> args);
}
