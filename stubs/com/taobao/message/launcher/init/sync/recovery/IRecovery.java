// Stand-in for the message SDK interface com.taobao.message.launcher.init.sync.recovery.IRecovery (not in the tree):
// the one member that DisasterRecovery calls and the recoveries implement.
package com.taobao.message.launcher.init.sync.recovery;

public interface IRecovery {
    void recovery(String identifier);
}
