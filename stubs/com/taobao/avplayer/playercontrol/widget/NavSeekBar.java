// Stand-in for the class com.taobao.avplayer.playercontrol.widget.NavSeekBar of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// A seek bar that tells its navigation callback when it has been laid out and when it is touched; values set are kept.
package com.taobao.avplayer.playercontrol.widget;

public class NavSeekBar extends android.widget.SeekBar {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private com.taobao.avplayer.playercontrol.navigation.IDWNavSeekBarCallback callback;

    public NavSeekBar(android.content.Context context) {
        super(context);
    }

    public NavSeekBar(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(java.lang.Object p0) {
        values.put("Adapter", p0);
    }

    public void setNavSeekBarCallback(java.lang.Object p0) {
        values.put("NavSeekBarCallback", p0);
        callback = p0 instanceof com.taobao.avplayer.playercontrol.navigation.IDWNavSeekBarCallback
                ? (com.taobao.avplayer.playercontrol.navigation.IDWNavSeekBarCallback) p0 : null;
    }

    public void setNavVisible(boolean p0) {
        values.put("NavVisible", p0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (callback != null) {
            callback.onNavSeekBarLayout(this);
        }
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (callback != null) {
            callback.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
