package com.alibaba.wireless.thunderx.settings;

import java.util.List;

/**
 * The mtop call of one ThunderX rule, as ThunderXSettings reads it from the "mtopSetting" config.
 */
public class MtopSetting {
    public String api;
    public String ver;
    /** The class the response data is parsed into. */
    public String resClass;
    public boolean needEncode;
    public boolean needSession;
    /** How long a prefetched response stays valid; the cache's own default (5 * 60) unless set. */
    public int expiry = 5 * 60;
    /** The query names to send, each "queryName" or "queryName|paramName". */
    public List<String> staticParams;
}
