// Stand-in for the IM SDK interface WKListener (com.alibaba.wukong.WKListener): told by the IM SDK of what happened; the app implements it; the app calls no member of it (a type it names).
package com.alibaba.wukong;

public interface WKListener {
}
