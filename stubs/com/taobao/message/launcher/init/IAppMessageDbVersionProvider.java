// Stand-in for the message SDK interface com.taobao.message.launcher.init.IAppMessageDbVersionProvider (outside code,
// not in the tree): the host's answer to which cross-platform message database version an account type uses.
package com.taobao.message.launcher.init;

import com.taobao.message.kit.provider.init.CrossPFDbVersion;

public interface IAppMessageDbVersionProvider {
    CrossPFDbVersion getCrossDBVersion(String accountType);
}
