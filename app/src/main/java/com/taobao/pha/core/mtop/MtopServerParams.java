/*
 * Holds a wua flag, defaulting to -1, with a private data map and header map.
 */
package com.taobao.pha.core.mtop;

import java.util.HashMap;
import java.util.Map;

public class MtopServerParams {
    public int wuaFlag = -1;
    private Map<String, String> dataMap = new HashMap();

    private Map<String, String> headers = null;
}
