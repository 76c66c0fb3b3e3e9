// Stand-in for the IM SDK class SubscribeResult (com.alibaba.mobileim.gingko.model.robot.SubscribeResult): only the members that the app calls.
package com.alibaba.mobileim.gingko.model.robot;

public class SubscribeResult {
}
