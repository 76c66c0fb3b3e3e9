// Stand-in for the IM SDK interface ITCMPushListener (com.alibaba.tcms.service.ITCMPushListener): only the members that the app calls.
package com.alibaba.tcms.service;

public interface ITCMPushListener {
}
