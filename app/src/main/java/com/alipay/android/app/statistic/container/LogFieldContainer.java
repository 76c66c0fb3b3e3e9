/*
 * Container for at most one log field. format wraps that field's output in the container start and
 * end markers, and with no field it returns the empty placeholder from getDefault.
 */
package com.alipay.android.app.statistic.container;

import com.alipay.android.app.statistic.logfield.LogField;

/**
 * 单字段容器.
 *
 *
 */
public class LogFieldContainer extends AbstractLogFieldContainer {

	private LogField logField;

	public LogFieldContainer(final int index) {
		super(index);
	}

	public LogFieldContainer(final int index, final LogField logField) {
		super(index);
		this.logField = logField;
	}

	public LogField getLogField() {
		return logField;
	}

	public void setLogField(final LogField logField) {
		this.logField = logField;
	}

	public String format() {
		if (null == logField) {
			return getDefault();
		}

		return defaultContainerStart + logField.format() + defaultContainerEnd;
	}

	@Override
	public void putField(LogField field) {
		// Replaces any field held before, so only the last field put is kept.
		logField = field;
	}
}
