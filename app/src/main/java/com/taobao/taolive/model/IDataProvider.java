// Stand-in for the interface com.taobao.taolive.model.IDataProvider of the live-room SDK (com.taobao.taolive), joined to the tree's copy of the same class, com.taobao.taolive.sdk.core.interfaces.IDataProvider (src/main/java/com/taobao/taolive/sdk/core/interfaces/IDataProvider.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.taobao.taolive.model;

import java.util.Map;
import com.taobao.taolive.sdk.core.interfaces.*;

public interface IDataProvider extends com.taobao.taolive.sdk.core.interfaces.IDataProvider {

    java.util.ArrayList<com.taobao.taolive.model.ChatMessage> syncGetMessages(long p0, int p1);
}
