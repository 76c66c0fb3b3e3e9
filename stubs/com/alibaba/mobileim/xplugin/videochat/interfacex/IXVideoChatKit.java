// Stand-in for the IM SDK interface IXVideoChatKit (com.alibaba.mobileim.xplugin.videochat.interfacex.IXVideoChatKit): the video chat plugin's kit: the intents that open its video call and voice call screens.
package com.alibaba.mobileim.xplugin.videochat.interfacex;

import android.content.Context;
import android.content.Intent;

public interface IXVideoChatKit {
    Intent getVideoChatActivity(Context context);

    Intent getVoiceChatActivityy(Context context);
}
