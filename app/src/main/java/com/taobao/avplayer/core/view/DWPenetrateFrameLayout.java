// Stand-in for the class com.taobao.avplayer.core.view.DWPenetrateFrameLayout of the video player SDK (DW player, com.taobao.avplayer), joined to the tree's copy of the same class, com.taobao.avplayer.view.DWPenetrateFrameLayout (src/main/java/com/taobao/avplayer/view/DWPenetrateFrameLayout.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.taobao.avplayer.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.pnf.dex2jar3;
import com.taobao.avplayer.util.DWLogUtils;
import com.taobao.avplayer.view.*;

public class DWPenetrateFrameLayout extends com.taobao.avplayer.view.DWPenetrateFrameLayout {

    public DWPenetrateFrameLayout(Context context) {
        super(context);
    }

    public DWPenetrateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DWPenetrateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
