// cross-group: smallest stand-in for the fastjson class JSONObject (written by the JSON helper; here only so the
// DinamicX stand-ins that take or return it compile): a map from keys to values.
package com.alibaba.fastjson;

public class JSONObject extends java.util.HashMap<String, Object> {
}
