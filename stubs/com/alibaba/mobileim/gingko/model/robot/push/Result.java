// Stand-in for the IM SDK class Result (com.alibaba.mobileim.gingko.model.robot.push.Result): only the members that the app calls.
package com.alibaba.mobileim.gingko.model.robot.push;

public class Result {
}
