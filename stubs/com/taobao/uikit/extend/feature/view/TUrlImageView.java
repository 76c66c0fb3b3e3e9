// Stand-in for the UI kit class TUrlImageView: only what the app calls. An ImageView that shows an image by
// address: files, content URIs and resources are loaded (through the Phenix stand-in); a remote image shows
// the placeholder, as there is no network here.
package com.taobao.uikit.extend.feature.view;

public class TUrlImageView extends com.taobao.uikit.feature.view.TImageView {
    private static Object globalFinalUrlInspector;
    private String imageUrl;
    private int placeHoldImageResId;
    private int errorImageResId;
    private android.graphics.drawable.Drawable placeHoldForeground;
    private Object finalUrlInspector;
    private Object strategyConfig;
    private com.taobao.uikit.extend.feature.features.PhenixOptions phenixOptions;
    private Object succListener;
    private Object failListener;
    private boolean whenNullClearImg = true;
    private final java.util.List<Object> features = new java.util.ArrayList<>();

    public TUrlImageView(android.content.Context context) {
        super(context);
    }

    public TUrlImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUrl(String url) {
        imageUrl = url;
        if (url == null || url.isEmpty()) {
            if (whenNullClearImg) setImageDrawable(null);
            return;
        }
        com.taobao.phenix.intf.PhenixCreator creator = com.taobao.phenix.intf.Phenix.instance().with(getContext()).load(url);
        if (succListener instanceof com.taobao.phenix.intf.event.IPhenixListener) creator.succListener((com.taobao.phenix.intf.event.IPhenixListener) succListener);
        if (failListener instanceof com.taobao.phenix.intf.event.IPhenixListener) creator.failListener((com.taobao.phenix.intf.event.IPhenixListener) failListener);
        if (phenixOptions != null && phenixOptions.bitmapProcessors != null) creator.bitmapProcessors((Object[]) phenixOptions.bitmapProcessors);
        creator.placeholder(placeHoldImageResId).error(errorImageResId).into(this);
        if (getDrawable() == null && placeHoldForeground != null) setImageDrawable(placeHoldForeground);
    }

    /** The second argument is either the load's PhenixOptions or an image strategy config, kept as given. */
    public void setImageUrl(String url, Object strategyConfig) {
        if (strategyConfig instanceof com.taobao.uikit.extend.feature.features.PhenixOptions) phenixOptions = (com.taobao.uikit.extend.feature.features.PhenixOptions) strategyConfig;
        else this.strategyConfig = strategyConfig;
        setImageUrl(url);
    }

    public void asyncSetImageUrl(String url) { setImageUrl(url); }

    public String getImageUrl() { return imageUrl; }

    public void addFeature(Object feature) { if (feature != null) features.add(feature); }

    public void clearFeatures() { features.clear(); }

    @SuppressWarnings("unchecked")
    public <F> F findFeature(Class<F> type) {
        for (Object feature : features) if (type.isInstance(feature)) return (F) feature;
        return null;
    }

    public boolean enableSizeInLayoutParams(boolean enable) { return false; }
    public TUrlImageView failListener(com.taobao.phenix.intf.event.IPhenixListener listener) { failListener = listener; return this; }
    public TUrlImageView succListener(Object listener) { succListener = listener; return this; }
    public void keepBackgroundOnForegroundUpdate(boolean keep) { }
    public void keepImageIfShownInLastScreen(boolean keep) { }
    public static void registerActivityCallback(android.app.Application application) { }
    /** Nothing loads in the background here, so there is no load to hold back. */
    public void pause() { }
    public void resume() { if (imageUrl != null && getDrawable() == null) setImageUrl(imageUrl); }
    public void setAutoRelease(boolean autoRelease) { }
    public void setEnableLayoutOptimize(boolean enable) { }
    public void setErrorImageResId(int resId) { errorImageResId = resId; }
    public void setFadeIn(boolean fadeIn) { }
    public Object setFinalUrlInspector(Object inspector) { Object old = finalUrlInspector; finalUrlInspector = inspector; return old; }
    public static void setGlobalFinalUrlInspector(Object inspector) { globalFinalUrlInspector = inspector; }
    public void setPlaceHoldForeground(android.graphics.drawable.Drawable drawable) { placeHoldForeground = drawable; }
    public void setPhenixOptions(com.taobao.uikit.extend.feature.features.PhenixOptions options) { phenixOptions = options; }
    public void setPlaceHoldImageResId(int resId) { placeHoldImageResId = resId; }
    public void setSkipAutoSize(boolean skip) { }
    public Object setStrategyConfig(Object config) { Object old = strategyConfig; strategyConfig = config; return old; }
    public void setWhenNullClearImg(boolean clear) { whenNullClearImg = clear; }

    public interface FinalUrlInspector {
        String inspectFinalUrl(String url, int width, int height);
    }
}
