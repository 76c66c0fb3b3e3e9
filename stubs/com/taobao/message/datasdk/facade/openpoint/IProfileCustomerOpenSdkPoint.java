// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.openpoint.IProfileCustomerOpenSdkPoint (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileFilter;
import java.util.List;

public interface IProfileCustomerOpenSdkPoint {
    ProfileFilter getCustomProfileAttributes();
    long getProfileRole();
    Object requestProfile(Object p0, Object p1);
    Object requestProfile(List<ProfileTarget> p0, Object p1);
}
