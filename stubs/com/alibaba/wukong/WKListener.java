// Stand-in for the IM SDK interface WKListener (com.alibaba.wukong.WKListener): only the members that the app calls.
package com.alibaba.wukong;

public interface WKListener {
}
