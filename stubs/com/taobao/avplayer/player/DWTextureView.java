// Stand-in for the class com.taobao.avplayer.player.DWTextureView of the video player SDK (DW player, com.taobao.avplayer):
// the texture view that TextureVideoView shows its player in, given the view's measure helper; no player draws into it here.
package com.taobao.avplayer.player;

import android.content.Context;
import android.view.TextureView;

import com.taobao.taobaoavsdk.widget.media.MeasureHelper;

public class DWTextureView extends TextureView {
    protected final MeasureHelper mMeasureHelper;

    public DWTextureView(Context context, MeasureHelper measureHelper) {
        super(context);
        mMeasureHelper = measureHelper;
    }
}
