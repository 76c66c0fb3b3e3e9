// Stand-in for the IM SDK class YWDegradeStrategyCommon (com.alibaba.mobileim.conversation.custommsg.YWDegradeStrategyCommon): only the members that the app calls.
package com.alibaba.mobileim.conversation.custommsg;

public class YWDegradeStrategyCommon {
}
