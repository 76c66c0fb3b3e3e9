/*
 * Supplies session configuration strings by looking each requested name up in a string-to-string
 * map.
 */
package com.taobao.taopai.business.session;

import java.util.Map;

public class SimpleSource extends SessionConfiguration.Source {
    private Map<String, String> data;

    @Override
    public String getString(String name) {
        return data.get(name);
    }
}
