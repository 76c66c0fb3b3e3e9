/*
 * Contract that accepts one map of string keys to arbitrary values per commit.
 */
package com.alibaba.wireless.mellerel.protocol;

import java.util.Map;

public interface IUserTrackAdapter {
  void commit(Map<String, Object> data);
}
