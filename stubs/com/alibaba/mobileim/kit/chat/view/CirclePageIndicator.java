// Stand-in for the IM SDK class CirclePageIndicator (com.alibaba.mobileim.kit.chat.view.CirclePageIndicator): only the members that the app calls.
package com.alibaba.mobileim.kit.chat.view;

public class CirclePageIndicator {
}
