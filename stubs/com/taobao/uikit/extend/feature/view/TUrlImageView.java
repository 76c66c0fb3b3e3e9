// Stand-in for the UI kit class TUrlImageView: only what the app calls.
package com.taobao.uikit.extend.feature.view;

public class TUrlImageView extends com.taobao.uikit.feature.view.TImageView {
    public TUrlImageView(android.content.Context context) {
        super(context);
    }

    public TUrlImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addFeature(Object arg0) { }
    public void asyncSetImageUrl(String arg0) { }
    public void clearFeatures() { }
    public boolean enableSizeInLayoutParams(boolean arg0) { return false; }
    public Object failListener(com.taobao.phenix.intf.event.IPhenixListener arg0) { return null; }
    public com.taobao.uikit.feature.features.ImageShapeFeature findFeature(Class<com.taobao.uikit.feature.features.ImageShapeFeature> arg0) { return null; }
    public String getImageUrl() { return null; }
    public void keepBackgroundOnForegroundUpdate(boolean arg0) { }
    public void keepImageIfShownInLastScreen(boolean arg0) { }
    public static void registerActivityCallback(android.app.Application arg0) { }
    public void resume() { }
    public void setAutoRelease(boolean arg0) { }
    public void setEnableLayoutOptimize(boolean arg0) { }
    public void setErrorImageResId(int arg0) { }
    public void setFadeIn(boolean arg0) { }
    public Object setFinalUrlInspector(Object arg0) { return null; }
    public static void setGlobalFinalUrlInspector(Object arg0) { }
    public void setImageUrl(Object arg0) { }
    public void setImageUrl(String arg0, Object arg1) { }
    public void setPlaceHoldForeground(Object arg0) { }
    public void setPlaceHoldImageResId(int arg0) { }
    public void setSkipAutoSize(boolean arg0) { }
    public Object setStrategyConfig(Object arg0) { return null; }
    public void setWhenNullClearImg(boolean arg0) { }
    public Object succListener(Object arg0) { return null; }
    public interface FinalUrlInspector {
        String inspectFinalUrl(String url, int width, int height);
    }
}
