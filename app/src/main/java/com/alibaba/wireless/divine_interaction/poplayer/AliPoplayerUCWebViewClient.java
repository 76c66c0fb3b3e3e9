/*
 * Web view client for pop-layer pages; construction passes only the context to AliWebViewClient.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

import android.content.Context;

import com.alibaba.poplayer.norm.IConfigItem;
import com.alibaba.wireless.zenlarex.web.AliWebViewClient;

public class AliPoplayerUCWebViewClient extends AliWebViewClient {

    public AliPoplayerUCWebViewClient(Context context, IConfigItem iConfigItem) {
        super(context);
    }

}
