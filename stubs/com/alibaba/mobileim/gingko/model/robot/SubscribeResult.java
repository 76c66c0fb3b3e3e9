// Stand-in for the IM SDK class SubscribeResult (com.alibaba.mobileim.gingko.model.robot.SubscribeResult): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.alibaba.mobileim.gingko.model.robot;

public class SubscribeResult {
}
