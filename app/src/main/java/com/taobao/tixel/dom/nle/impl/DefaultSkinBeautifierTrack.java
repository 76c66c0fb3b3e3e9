/*
 * Stores beauty parameters as a float array indexed by attribute number, nine slots by default.
 * Alongside it keeps a map from beauty type to an on/off flag, stored as 1 or 0 and seeded from
 * TpSdkOrangeHelper's switch config. fastjson writes the track under the type name "beauty".
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.taopai.orange.TpSdkOrangeHelper;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@JSONType(
		serialzeFeatures = SerializerFeature.WriteClassName

		, typeName = DefaultSkinBeautifierTrack.TYPE_NAME
)
public class DefaultSkinBeautifierTrack extends AbstractTrack implements SkinBeautifierTrack {
	static final String TYPE_NAME = "beauty";

	private float[] parameterSet = new float[9];
	private Map<Integer, Integer> mSwitchMap = TpSdkOrangeHelper.getBeautySwitchConfig();

	@Override
	public float[] getParameterSet() {
		return parameterSet;
	}

	@Override
	public float getAttribute(int name) {
		// An index at or past the array length reads as 0 rather than throwing; a negative index
		// still throws ArrayIndexOutOfBoundsException.
		if (name >= parameterSet.length) {
			return 0;
		}
		return parameterSet[name];
	}

	@Override
	public void setAttribute(int name, float value) {
		// Writes past the end are silently ignored.
		if (name >= parameterSet.length) {
			return;
		}
		this.parameterSet[name] = value;
	}

	@Override
	public void setParameterSet(float[] parameterSet) {
		if (parameterSet != null) {
			// The array is copied, so later edits by the caller do not reach the track. A null
			// argument keeps the current set. A length other than 9 changes the bounds checked by
			// getAttribute and setAttribute.
			float[] newSet = new float[parameterSet.length];
			System.arraycopy(parameterSet, 0, newSet, 0, parameterSet.length);
			this.parameterSet = newSet;
		}
	}

	@Override
	public void setBeautyTypeEnable(int type, boolean enable) {
		// The config helper may hand back null, so the map is created on first use.
		if (null == mSwitchMap) {
			mSwitchMap = new ConcurrentHashMap<>();
		}
		mSwitchMap.put(type, enable ? 1 : 0);
	}

	@Override
	public Map<Integer, Integer> getBeautyTypeMap() {
		// Returns the live map, so edits by the caller change the track's switches.
		return mSwitchMap;
	}
}
