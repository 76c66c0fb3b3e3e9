// Stand-in for the IM SDK class FeedbackActvity (com.alibaba.mobileim.ui.FeedbackActvity): only the members that the app calls.
package com.alibaba.mobileim.ui;

public class FeedbackActvity {
}
