/*
 * Message page container for transferring group ownership, identified to its base class by the
 * business name "GroupTransferOwner".
 */
package com.alibaba.wireless.cbumessage.container.grouptransferowner;

import com.alibaba.wireless.cbumessage.container.BaseMessagePageContainer;

/**
 * 群聊-转让群主
 */
public class GroupTransferOwnerPageContainer extends BaseMessagePageContainer {

    @Override
    public String getBizName() {
        return "GroupTransferOwner";
    }

}
