/*
 * Carries a condition check's pass flag and the parameters it produced; the one-argument
 * constructor supplies an empty map rather than null.
 */
package com.alibaba.wireless.rehoboam.runtime.condition;

import java.util.HashMap;
import java.util.Map;

public class ConditionResult {

  public boolean result;
  public Map<String,String> params;

  public ConditionResult(boolean result, Map<String,String> params){
    this.result = result;
    this.params = params;
  }

  public ConditionResult(boolean result){
    this.result = result;
    this.params = new HashMap<>();
  }

}
