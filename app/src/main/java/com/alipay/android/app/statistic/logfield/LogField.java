/*
 * Base for a single log field. Subclasses keep raw string values and render them through
 * format(String...), which joins the slots with fieldSeparator and writes the placeholder "-" into
 * empty ones. getDefault(int) builds the same layout with every slot empty, so a subclass's format
 * and getDefault must use the same slot count.
 */
package com.alipay.android.app.statistic.logfield;

import android.text.TextUtils;

import com.alipay.android.app.statistic.constants.StatisticConstants;
import com.alipay.android.app.statistic.formatter.ILogFormatter;

/**
 * 字段基类.
 * 
 *
 */
public abstract class LogField implements ILogFormatter {

	protected boolean isSupportArray = false;
	protected String fieldSeparator = StatisticConstants.FIELD_SEPARATOR[0];
	protected String fieldValue = "-";

	protected String id;

	protected LogField(final String id) {
		this.id = id;
	}

	public boolean isSupportArray() {
		return isSupportArray;
	}

	public int order() {
		return 0;
	}

	public String getId() {
		return id;
	}

	public abstract String format();

	public abstract String getDefault();

	public String filter(String value) {
		if (!TextUtils.isEmpty(value)) {
			// Replaces each delimiter constant's first form with its second form, in the listed
			// order. Null or empty values skip this step and come back unchanged.
			value = value
					.replace(StatisticConstants.RECORD_START[0],
							StatisticConstants.RECORD_START[1])
					.replace(StatisticConstants.RECORD_END[0],
							StatisticConstants.RECORD_END[1])
					.replace(StatisticConstants.CONTAINER_START[0],
							StatisticConstants.CONTAINER_START[1])
					.replace(StatisticConstants.CONTAINER_END[0],
							StatisticConstants.CONTAINER_END[1])
					.replace(StatisticConstants.CONTAINER_SEPARATOR[0],
							StatisticConstants.CONTAINER_SEPARATOR[1])
					.replace(StatisticConstants.CONTAINER_ARRAY_SEPARATOR[0],
							StatisticConstants.CONTAINER_ARRAY_SEPARATOR[1])
					.replace(StatisticConstants.FIELD_SEPARATOR[0],StatisticConstants.FIELD_SEPARATOR[1])
					.replace(StatisticConstants.FIELD_SEPARATOR_ARRAY[0],StatisticConstants.FIELD_SEPARATOR_ARRAY[1]);
		}
		return value;
	}
	
	protected String getDefault(final int num) {
		// A zero or negative count yields null rather than an empty string.
		if (num <= 0) {
			return null;
		}

		StringBuilder defaultValue = new StringBuilder(fieldValue);
		// Puts num-1 separators between num placeholders, e.g. num 3 gives "-", separator, "-",
		// separator, "-".
		for (int i = 0; i < num - 1; i++) {
			defaultValue.append(fieldSeparator).append(fieldValue);
		}

		return defaultValue.toString();
	}

	protected String format(final String... values) {
		if (null == values || values.length == 0) {
			return null;
		}
		// Each null or empty entry becomes the placeholder through getValue, and entries after the
		// first also pass through filter. A null or empty varargs array returns null.
		StringBuilder formatValue = new StringBuilder(getValue(values[0]));
		for (int i = 1; i < values.length; i++) {
			formatValue.append(fieldSeparator).append(filter(getValue(values[i])));
		}

		return formatValue.toString();
	}
	
	protected String getValue(final String value) {
		return TextUtils.isEmpty(value) ? fieldValue : value;
	}
}
