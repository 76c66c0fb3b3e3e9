// Stand-in for the message SDK class com.taobao.message.ui.launcher.provider.CCCompatConvertMessageHelper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// The SDK's conversion of "im_cc" messages into the compat form is not here: the list is handled as it comes.
package com.taobao.message.ui.launcher.provider;

import java.util.List;

public class CCCompatConvertMessageHelper {
    public static List compatConvert(List list) {
        return list;
    }
}
