/*
 * Adds the settings and the animated spin shared by the pie and radar chart components on top of
 * the generic chart component base. setProperty consumes rotation and tap-highlight keys and
 * forwards the rest. spin runs at once when the chart view exists. Otherwise it is recorded as a
 * lazy call, which onHostViewInitialized replays after the view has been built, using the queue
 * and lock held by the base class.
 */
package com.alibaba.wireless.plugin.ui.chart;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

public class WXQAPPieRadarChatBase<T extends PieRadarChartBase<?>> extends WXQAPChartBase<T> {
    public WXQAPPieRadarChatBase(WXSDKInstance instance, WXVContainer parent, String instanceId,
                                 boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WXQAPPieRadarChatBase(WXSDKInstance instance, WXVContainer parent, boolean isLazy,
                                 BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXQAPPieRadarChatBase(WXSDKInstance instance, WXVContainer parent,
                                 BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXQAPPieRadarChatBase(WXSDKInstance instance, WXVContainer parent, int type,
                                 BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected boolean setProperty(String key, Object param){
		switch (key) {
            case "rotationEnabled":{
                getHostView().setRotationEnabled(WXUtils.getBoolean(param, true));
                return true;
            }
            case "rotationAngle":{
                getHostView().setRotationAngle(WXUtils.getFloat(param));
                return true;
            }
            case "highlightPerTapEnabled":{
                getHostView().setHighlightPerTapEnabled(WXUtils.getBoolean(param, true));
                return true;
            }
        }

        return super.setProperty(key, param);
    }

	@Override
    protected void onHostViewInitialized(T host) {
        super.onHostViewInitialized(host);
		// The queue is drained under mLock after the base class has run. The loop empties the
		// queue, so any non-spin entries still queued are removed without being executed here.
		synchronized (mLock) {
			// Replay spin calls queued before the host view existed
			if (mLazyCalls != null && !mLazyCalls.isEmpty()) {
				while (!mLazyCalls.isEmpty()) {
					LazyCall call = mLazyCalls.pop();
                    if ("spin".equals(call.method)) {
                        // Params are unboxed in the order spin stored them: the duration first,
                        // then the angle delta.
                        spin((int)call.params[0], (float)call.params[1]);
                    }
				}
			}
		}
	}

	@JSMethod
	public void spin(int d, float val) {
		if (getHostView() != null) {
			float angle = getHostView().getRotationAngle();
			getHostView().spin(d, angle, angle + val, Easing.EasingOption.EaseInCubic);
		} else {
			rememberLazyCall("spin", d, val);
		}
	}
}
