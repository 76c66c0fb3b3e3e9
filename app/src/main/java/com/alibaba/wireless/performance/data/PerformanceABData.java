/*
 * Payload of the A/B query: a server success flag plus a list of bucket results, of which only the
 * first is used.
 */
package com.alibaba.wireless.performance.data;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PerformanceABData implements IMTOPDataObject {
    
    public boolean success; /* 是否执行成功 */
    
    public List<ABResult> abResult;

    public static class ABResult implements IMTOPDataObject {
        public String abTestId;
        public String bucketId;
        public String groupId;
        public String bucketName;
        public String abSpmVersion;
        public boolean doPerformanceX;
    }
    
    /**
     * Returns the first entry only, or null when the list is null or empty, so callers must
     * null-check the result.
     */
    public ABResult getABResult() {
        if (abResult != null && abResult.size() > 0) {
            return abResult.get(0);
        }
        return null;
    }
}
