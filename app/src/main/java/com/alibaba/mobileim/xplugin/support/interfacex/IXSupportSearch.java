// Stand-in for the IM SDK interface IXSupportSearch (com.alibaba.mobileim.xplugin.support.interfacex.IXSupportSearch): ixsupport search: the methods the app's implementations give. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.xplugin.support.interfacex;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.utility.UserContext;
import java.util.List;

public interface IXSupportSearch {
    List<IYWContact> searchContactFromRecentConversation(UserContext userContext,String keyword);
}
