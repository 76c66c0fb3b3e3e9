// Stand-in for the IM SDK interface AssistResponseListener (com.alibaba.mobileim.assisttool.AssistResponseListener): told by the IM SDK of what happened; the app implements it; the app calls no member of it (a type it names).
package com.alibaba.mobileim.assisttool;

public interface AssistResponseListener {
}
