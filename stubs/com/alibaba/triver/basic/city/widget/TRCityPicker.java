// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.basic.city.widget.TRCityPicker: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). The builder keeps what it is given; show() has no picker
// screen to open, so the pick listener is never called.
package com.alibaba.triver.basic.city.widget;

public class TRCityPicker {
    private final androidx.fragment.app.FragmentActivity activity;
    private boolean animation;
    private Object locatedCity;
    private java.util.List<?> hotCities;
    private boolean showHotCities;
    private boolean showLocationCity;
    private com.alibaba.triver.basic.city.adapter.TRCTOnPickListener onPickListener;

    private TRCityPicker(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
    }

    public static TRCityPicker from(androidx.fragment.app.FragmentActivity p0) { return new TRCityPicker(p0); }

    public TRCityPicker enableAnimation(boolean enable) { animation = enable; return this; }

    public TRCityPicker setLocatedCity(Object city) { locatedCity = city; return this; }

    public TRCityPicker setHotCities(java.util.List<?> cities) { hotCities = cities; return this; }

    public TRCityPicker setShowHotCities(boolean show) { showHotCities = show; return this; }

    public TRCityPicker setShowLocationCity(boolean show) { showLocationCity = show; return this; }

    public TRCityPicker setOnPickListener(com.alibaba.triver.basic.city.adapter.TRCTOnPickListener listener) { onPickListener = listener; return this; }

    public void show() {
    }
}
