/*
 * Final-URL inspector for TUrlImageView that strips the avatar query marker from each image URL
 * before loading; a surgeon hook may handle the call instead.
 */
package com.alibaba.wireless.image.phenix.support;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public final class AvatarUrlInspector implements TUrlImageView.FinalUrlInspector {
    private static transient ISurgeon $surgeonFlag = null;

    @Override
    public final String inspectFinalUrl(String url, int width, int height) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this, url, Integer.valueOf(width), Integer.valueOf(height)});
        }
        // replaceAll takes a regex, hence the escaped question mark; "a.jpg?getAvatar=avatar"
        // becomes "a.jpg".
        return url.replaceAll("\\?getAvatar=avatar", "");
    }
}
