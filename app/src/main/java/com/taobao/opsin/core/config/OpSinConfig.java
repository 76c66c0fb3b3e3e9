/*
 * MTOP data object for the algorithm configuration response: a list of entries, each holding a
 * data type, a model key and a model parameter string.
 */
package com.taobao.opsin.core.config;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OpSinConfig implements IMTOPDataObject {
    public List<Config> result;

    public static class Config implements IMTOPDataObject {
        public String dataType;
        public String modelKey;
        public String modelParam;

        public Config() {
        }
    }
}
