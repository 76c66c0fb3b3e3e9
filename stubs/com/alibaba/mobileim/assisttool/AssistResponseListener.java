// Stand-in for the IM SDK interface AssistResponseListener (com.alibaba.mobileim.assisttool.AssistResponseListener): only the members that the app calls.
package com.alibaba.mobileim.assisttool;

public interface AssistResponseListener {
}
