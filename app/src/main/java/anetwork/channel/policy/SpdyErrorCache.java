/*
 * Records, per host, the error codes reported against it, so callers can read a host's history
 * back and drop it later. Every method synchronizes on the class, so one lock guards the shared
 * map.
 */
package anetwork.channel.policy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

public class SpdyErrorCache {
    private static Map<String, List<Integer>> errorMap = new HashMap<String, List<Integer>>();

    /**
     * Blank hosts are ignored. A repeated code is appended again, so the list keeps duplicates in
     * arrival order.
     */
    public static synchronized void setError(String host, int errorCode) {
        if (!StringUtils.isBlank(host)) {
            List<Integer> errorList = errorMap.get(host);
            if (errorList == null) {
                errorList = new ArrayList<Integer>();
                errorMap.put(host, errorList);
            }
            errorList.add(errorCode);
        }
    }

    /**
     * A known host gets back the stored list itself, not a copy. A blank or unknown host gets the
     * immutable empty list.
     */
    public static synchronized List<Integer> getErrorList(String host) {
        if (StringUtils.isBlank(host)) {
            return Collections.EMPTY_LIST;
        } else {
            List<Integer> errorList = errorMap.get(host);
            if (errorList == null) {
                errorList = Collections.EMPTY_LIST;
            }
            return errorList;
        }
    }

    public static synchronized void clearError(String host) {
        errorMap.remove(host);
    }
}
