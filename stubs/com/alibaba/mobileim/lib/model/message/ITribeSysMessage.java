// Stand-in for the IM SDK interface ITribeSysMessage (com.alibaba.mobileim.lib.model.message.ITribeSysMessage): a system message about a group (an invitation): who recommended it, whether it was accepted or ignored, whether it is only a hint; the members are those that YWSystemMessage implements.
package com.alibaba.mobileim.lib.model.message;

public interface ITribeSysMessage {
    boolean isAccepted();

    boolean isIgnored();

    String getRecommender();

    boolean isHint();
}
