/*
 * Feature centers take task events through featureInput and give JSON arrays through
 * featureOutput.
 */
package com.alibaba.wireless.feature;

import com.alibaba.fastjson.JSONArray;

import scheduleevent.TaskEvent;

public interface BaseFeatureCenter {
  void featureInput(TaskEvent taskEvent);
  JSONArray featureOutput();
}
