/*
 * Bridges Weex component properties and JS method calls onto an MPAndroidChart view, and holds the
 * behaviour the concrete chart components share. Properties arrive through setProperty, which
 * parses each JSON string and applies it to the host view returned by getHostView(). Some calls
 * need the view: setting data, clearing, invalidating and animating. When the view does not exist
 * yet, these calls are queued as LazyCall records, and onHostViewInitialized replays them in the
 * order they arrived. rememberLazyCall and the replay both synchronize on mLock, so adding to the
 * queue and draining it cannot interleave. Subclasses create the concrete view and override
 * setData to parse and apply the data.
 */
package com.alibaba.wireless.plugin.ui.chart;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.ui.chart.data.QAPChartLegend;
import com.alibaba.wireless.plugin.ui.chart.data.QAPChartXAxis;
import com.github.mikephil.charting.charts.Chart;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.LinkedList;

/**
 * Super class for wxc-chart
 * @param <T> type of chart view
 */
public abstract class WXQAPChartBase<T extends Chart<?>> extends WXComponent<T> {

    /**
     * Monitor guarding mLazyCalls, shared by rememberLazyCall and the replay in
     * onHostViewInitialized.
     */
    protected final Object mLock = new Object();
    /**
     * Stays null until the first call is deferred; filled at the tail and drained from the head,
     * so replay keeps call order.
     */
    protected LinkedList<LazyCall> mLazyCalls;

    /**
     * One deferred call: the method name is matched as a string at replay time, and params holds
     * the boxed arguments in call order.
     */
    protected class LazyCall {

        String method;
        Object[] params;

        public LazyCall(String method, Object[] params){
            this.method = method;
            this.params = params;
        }
    }

    public WXQAPChartBase(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WXQAPChartBase(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXQAPChartBase(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, lazy, basicComponentData);
    }

    public WXQAPChartBase(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
    }

    @Override
    protected void removeEventFromView(String event) {
        super.removeEventFromView(event);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Each handled key returns true so the superclass does not also process it; any other key
        // falls through to super.setProperty.
        switch (key) {
            case "data":
                setData(String.valueOf(param));
                return true;
            case "animate":
                animate(String.valueOf(param));
                return true;
            case "legend":
                setLegend(String.valueOf(param));
                return true;
            case "extraOffsets":
                setExtraOffsets(String.valueOf(param));
                return true;
            case "xAxis":
                setXAxis(String.valueOf(param));
                return true;
            case "noDataText":
                getHostView().setNoDataText(String.valueOf(param));
                return true;
            case "dragDecelerationFrictionCoef":
                // The value is read as the drag deceleration friction coefficient, keeping the
                // current coefficient when it is not a recognisable number.
                getHostView().setDragDecelerationFrictionCoef(WXUtils.getFloat(param, getHostView().getDragDecelerationFrictionCoef()));
                return true;
            case "drawMarkers":
                // A value that cannot be read as a boolean turns markers off.
                setEnableMarker(WXUtils.getBoolean(param, false));
                return true;
            case "markerStyle":
                setMarkerStyle(String.valueOf(param));
                return true;
            case "backgroundColor":
                // Handled here so the colour is set on the chart view itself.
                getHostView().setBackgroundColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
        }
        return super.setProperty(key, param);
    }

    @Override
    protected void onHostViewInitialized(T view) {
        super.onHostViewInitialized(view);
        // Holding the lock means no new call can be queued while the backlog is drained.
        synchronized (mLock) {
            if (mLazyCalls != null && !mLazyCalls.isEmpty()) {
                while (!mLazyCalls.isEmpty()) {
                    // pop() takes from the head, so calls replay first-in, first-out; a name with
                    // no matching branch is discarded.
                    LazyCall call = mLazyCalls.pop();
                    if ("setData".equals(call.method)) {
                        // This dispatches to the subclass override, which is where the data is
                        // actually parsed and applied.
                        setData((String)call.params[0]);
                    } else if ("clearData".equals(call.method)) {
                        clearData();
                    } else if ("invalidate".equals(call.method)) {
                        invalidate();
                    } else if ("animateX".equals(call.method)) {
                        // The int passed to rememberLazyCall was autoboxed into the varargs array,
                        // so it is cast back to Integer here.
                        animateX((Integer)call.params[0]);
                    } else if ("animateY".equals(call.method)) {
                        animateY((Integer)call.params[0]);
                    } else if ("animateXY".equals(call.method)) {
                        animateXY((Integer)call.params[0], (Integer)call.params[1]);
                    }
                }
            }
        }
    }



    /**
     * clear the data of chart.
     */
    @JSMethod
    public void clearData() {
        // Without a view there is nothing to clear yet, so the request is deferred until the view
        // exists.
        if (getHostView() != null) {
            getHostView().clear();
        } else {
            rememberLazyCall("clearData");
        }
    }

    /**
     * invalidate chart, posting a redraw of the chart view.
     */
    @JSMethod
    public void invalidate() {
        if (getHostView() != null) {
            getHostView().postInvalidate();
        } else {
            rememberLazyCall("invalidate");
        }
    }

    /**
     * Create the animator for X axis, and starting it.
     *
     * @param duration the duration of animation(in milliseconds)
     */
    @JSMethod
    public void animateX(int duration) {
        if (getHostView() != null) {
            getHostView().animateX(duration);
        } else {
            // The duration is kept so the animation can be started with the same length once the
            // view exists.
            rememberLazyCall("animateX", duration);
        }
    }

    /**
     * Create the animator for Y axis, and starting it.
     *
     * @param duration the duration of animation(in milliseconds)
     */
    @JSMethod
    public void animateY(int duration) {
        if (getHostView() != null) {
            getHostView().animateY(duration);
        } else {
            rememberLazyCall("animateY", duration);
        }
    }

    /**
     * Create the animator for X and Y axis, and starting it.
     *
     * @param xDuration the duration of animation(in milliseconds)
     * @param yDuration the duration of animation(in milliseconds)
     */
    @JSMethod
    public void animateXY(int xDuration, int yDuration) {
        if (getHostView() != null) {
            getHostView().animateXY(xDuration, yDuration);
        } else {
            rememberLazyCall("animateXY", xDuration, yDuration);
        }
    }

    /**
     * Info for animation.
     * @param json
     */
    @WXComponentProp(name = "animate")
    public void animate(String json) {
        try {
            // Expects an object such as {"direction":"xy","duration":1000}, which runs
            // animateXY(1000, 1000).
            JSONObject options = JSONObject.parseObject(json);
            String direction = options.getString("direction");
            // getIntValue yields 0 when "duration" is missing.
            int duration = options.getIntValue("duration");

            // Upper-casing makes the direction case-insensitive; a missing direction becomes ""
            // and falls to the default branch.
            switch (direction != null ? direction.toUpperCase() : "") {
                case "X":
                    animateX(duration);
                    return;
                case "Y":
                    animateY(duration);
                    return;
                case "XY":
                    animateXY(duration, duration);
                    return;
                default:
                    // Thrown only so the catch below logs the bad input; nothing propagates to the
                    // caller.
                    throw new IllegalArgumentException("Unknown direction: " + direction);
            }
        }catch (Exception e){
            WXLogUtils.e("WXQAPChartBase execute animate failed with: " + json, e);
        }
    }

    /**
     * Set data for chart. Remembered for later if the host view is not created yet.
     *
     * @param data
     */
    public void setData(String data) {
        // Only records the call; the subclass override performs the real work once a view is
        // present.
        if (getHostView() == null) {
            rememberLazyCall("setData", data);
        }
    }

    /**
     * Set padding offsets.
     *
     * @param offsets a single number, or an array of top, right, bottom, left (shorter arrays repeat values)
     */
    public void setExtraOffsets(String offsets) {
        try {
            // The text may parse to an array or to a bare number; any other shape is ignored.
            Object jsonObj = JSONObject.parse(offsets);
            if (jsonObj != null && jsonObj instanceof JSONArray) {
                JSONArray offsetArray = (JSONArray) jsonObj;
                if (offsetArray.size() > 0) {
                    float left, top, right, bottom;
                    switch (offsetArray.size()) {
                        // Two values work like CSS vertical/horizontal: [10, 20] gives
                        // top=bottom=10 and left=right=20.
                        case 2:
                            bottom = top = offsetArray.getFloatValue(0);
                            right = offsetArray.getFloatValue(1);
                            left = right;
                            break;

                        case 3:
                            top = offsetArray.getFloatValue(0);
                            right = offsetArray.getFloatValue(1);
                            bottom = offsetArray.getFloatValue(2);
                            left = right;
                            break;

                        case 4:
                            top = offsetArray.getFloatValue(0);
                            right = offsetArray.getFloatValue(1);
                            bottom = offsetArray.getFloatValue(2);
                            left = offsetArray.getFloatValue(3);
                            break;

                        // A single value, or more than four, applies the first element to every
                        // side: [8] gives 8 on all four sides.
                        default:
                            bottom = right = top = left = offsetArray.getFloatValue(0);
                            break;
                    }

                    // MPAndroidChart takes the offsets in left, top, right, bottom order, not the
                    // top-first order of the input array.
                    getHostView().setExtraOffsets(left, top, right, bottom);
                }
            } else if (jsonObj instanceof Number) {
                // A bare number such as "8" is read again from the original string and applied to
                // all four sides.
                Float value = WXUtils.getFloat(offsets, null);
                if (value != null) {
                    getHostView().setExtraOffsets(value, value, value, value);
                }
            }
        }catch (Exception e){
            Log.e("WXQAPChartBase", "setExtraOffsets() failed!", e);
        }

    }

    /**
     * Set data for XAxis.
     * @param json
     */
    private void setXAxis(String json) {
        try {
            // The parsed axis settings are copied into the chart's existing XAxis instead of
            // replacing it.
            QAPChartXAxis axis = JSON.parseObject(json, QAPChartXAxis.class);
            axis.fillXAxis(getHostView().getXAxis());
        }catch (Exception e){
            WXLogUtils.e("LineChart.setXAxis() parse data failed :" + json + " , error:" + e.getMessage());
        }
    }

    /**
     * Set data for Legend
     * @param json
     */
    private void setLegend(String json) {
        try {
            QAPChartLegend legend = JSON.parseObject(json, QAPChartLegend.class);
            legend.fillLegend(getHostView().getLegend());
        }catch (Exception e){
            WXLogUtils.e("LineChart.setLegend() parse data failed :" + json + " , error:" + e.getMessage());
        }
    }

    /**
     * The varargs array is stored as given, so primitive arguments end up boxed;
     * onHostViewInitialized unboxes them by position.
     */
    protected void rememberLazyCall(String method, Object... params) {
        synchronized (mLock) {
            // The queue is created on demand, which lets onHostViewInitialized treat null as
            // "nothing deferred".
            if (mLazyCalls == null) {
                mLazyCalls = new LinkedList<>();
            }
            mLazyCalls.add(new LazyCall(method, params));
        }
    }

    /**
     * Handle the value enable of IMarker.
     * if set to enable, a default marker without custom style is installed.
     * Note: if you want to show your own marker, please do not enable this.
     * @param enable
     */
    protected void setEnableMarker(boolean enable) {
        // Turning markers off only stops them being drawn; a marker view already installed stays
        // on the chart.
        getHostView().setDrawMarkers(enable);
        if (enable) {
            // A null style is empty to TextUtils.isEmpty, so a marker with default colours and
            // text size is installed.
            setMarkerStyle(null);
        }
    }

    /**
     * Marker style, for showing when clicked a value.
     * @param json
     */
    protected void setMarkerStyle(String json) {
        // A new marker view is built on every call, so styles from earlier calls do not carry
        // over.
        WXQAPChartMarkerView markerView = new WXQAPChartMarkerView(getContext());
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject options = JSON.parseObject(json);
                String colorValue = options.getString("backgroundColor");
                if (colorValue != null) {
                    markerView.setMarkerBackgroundColor(WXResourceUtils.getColor(colorValue));
                }

                colorValue = options.getString("textColor");
                if (colorValue != null) {
                    markerView.setMarkerTextColor(WXResourceUtils.getColor(colorValue));
                }

                // textSize is read as a number; each of the three keys is optional and only the
                // keys present are applied.
                Float text = options.getFloat("textSize");
                if (text != null) {
                    markerView.setMarkerTextSize(WXUtils.getFloat(text));
                }
            }

        } catch (Exception e) {
            Log.e("WXQAPChartBase", "Parse marker style failed: ", e);
        }

        // This sits outside the try, so even after a parse failure a marker is installed, with any
        // settings applied before the error.
        getHostView().setMarker(markerView);
    }
}
