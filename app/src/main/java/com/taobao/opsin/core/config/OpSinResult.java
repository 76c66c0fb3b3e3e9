/*
 * Serializable pairing of a result map with a processor name.
 */
package com.taobao.opsin.core.config;

import java.io.Serializable;
import java.util.Map;

public class OpSinResult implements Serializable {
    public Map<String, Object> result;

    public String processorName;
}
