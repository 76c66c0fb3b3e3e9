/*
 * Plain data holder pairing a used flag with a map from string keys to integer records.
 */
package com.alibaba.wireless.search.aksearch.similarpage.config;

import java.util.Map;

public class ConfigModel {

    public boolean used;

    public Map<String, Integer> records;
}
