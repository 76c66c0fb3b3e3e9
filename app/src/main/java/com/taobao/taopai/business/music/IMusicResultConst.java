/*
 * Constant keys and action values describing how a music result changed: add, clear or none.
 */
package com.taobao.taopai.business.music;

public interface IMusicResultConst {
  String LIKE_CHANGE = "like_change";
  String ACTION_TYPE_KEY = "action_type";
  String ACTION_TYPE_ADD = "add";
  String ACTION_TYPE_CLEAR = "clear";
  String ACTION_TYPE_NONE = "none";
}
