// cross-group: smallest stand-in for the fastjson class JSONArray (written by the JSON helper; here only so the
// DinamicX stand-ins that take or return it compile): a list of values.
package com.alibaba.fastjson;

public class JSONArray extends java.util.ArrayList<Object> {
}
