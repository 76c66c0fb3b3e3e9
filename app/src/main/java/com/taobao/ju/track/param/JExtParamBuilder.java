package com.taobao.ju.track.param;

import android.text.TextUtils;

import com.taobao.ju.track.JTrack;
import com.taobao.ju.track.constants.Constants;
import com.taobao.ju.track.impl.TrackImpl;

import java.util.Map;

/**
 * 特殊自定义参数
 * 
 */
public class JExtParamBuilder extends BaseParamBuilder {
	@SuppressWarnings("unused")
	private static final String TAG = JExtParamBuilder.class.getSimpleName();

	@Override
	public BaseParamBuilder add(String key, Object value) {
		return addParam(key, value);
	}

	@Override
	public BaseParamBuilder add(Map params) {
		return addParams(params);
	}

	@Override
	public BaseParamBuilder forceAdd(String key, Object value) {
		return forceAddParam(key, value);
	}

	private JExtParamBuilder() {

	}

	/**
	 * Create a new JExtParamBuilder with the Ext track.
	 * 
	 * @param rowKey
	 *            the rowKey
	 * @return the JExtParamBuilder
	 */
	public static JExtParamBuilder make(Object rowKey) {
		// The rowKey is turned into a String first, so a null rowKey becomes "null".
		return make(JTrack.Ext.getTrack(), String.valueOf(rowKey));
	}

	/**
	 * Create a new JExtParamBuilder with a track instance.
	 * 
	 * @param rowKey
	 *            the rowKey
	 * @return the JExtParamBuilder
	 */
	public static JExtParamBuilder make(TrackImpl tracker, Object rowKey) {
		return makeInternal(tracker, new JExtParamBuilder(), rowKey);
	}

	/**
	 * Add a param.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public JExtParamBuilder addParam(String key, Object value) {
		if (mParams != null) {
			String strValue = String.valueOf(value);
			// String.valueOf never returns empty for null, so a null value is stored as "null".
			// Only a value whose string form is empty is skipped.
			if (!TextUtils.isEmpty(strValue)) {
				// Only Number values for "pos" or "pager_pos" are shifted, and only when
				// Constants.isPosStartFromOne() is true. For example, a value of 0 is stored as
				// "1". A String "0" is stored unchanged.
				if (value instanceof Number && Constants.isPosStartFromOne()
						&& ("pos".equals(key) || "pager_pos".equals(key))) { // 变量从0开始，需要加1
					mParams.put(key, String.valueOf(((Number) value).longValue() + 1));
				} else {
					mParams.put(key, strValue);
				}
			}
		}
		return this;
	}

	/**
	 * Add a param directly.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public JExtParamBuilder forceAddParam(String key, Object value) {
		if (mParams != null) {
			// Unlike addParam, this applies no emptiness check and no pos shift.
			mParams.put(key, String.valueOf(value)); // 如果val为null，记录字符串"null"
		}
		return this;
	}

	/**
	 * Add a params.
	 * 
	 * @param params
	 *            the params
	 */
	public JExtParamBuilder addParams(Map<String, String> params) {
		if (params != null && params.size() > 0) {
			// Entries go in as given, without the pos shift, and replace existing keys. Unlike the
			// other adders, this does not check mParams for null.
			mParams.putAll(params);
		}
		return this;
	}
}
