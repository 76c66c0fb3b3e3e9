/*
 * Base for log containers that render their contents between a shared start and end marker and are
 * sorted by an index within a parent. Subclasses supply putField and format, and sorting looks
 * only at the index.
 */
package com.alipay.android.app.statistic.container;

import com.alipay.android.app.statistic.constants.StatisticConstants;
import com.alipay.android.app.statistic.formatter.ILogFormatter;
import com.alipay.android.app.statistic.logfield.LogField;

/**
 * 容器.
 *
 */
public abstract class AbstractLogFieldContainer implements ILogFormatter, Comparable {

	protected static String defaultContainerStart = StatisticConstants.CONTAINER_START[0];
	protected static String defaultContainerEnd = StatisticConstants.CONTAINER_END[0];

	/** 当前容器在父容器中的排序序号 */
	protected int index;

	@Override
	public int compareTo(Object o) {
		// Passes the call to the typed overload, so passing anything that is not a container
		// throws ClassCastException.
		return compareTo((AbstractLogFieldContainer) o);
	}

	public AbstractLogFieldContainer(final int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public abstract void putField(LogField field);

	public abstract String format();

	public static String getDefault() {
		return defaultContainerStart + "-" + defaultContainerEnd;
	}

	public int compareTo(final AbstractLogFieldContainer another) {
		if (null != another) {
			if (getIndex() > another.getIndex())
				return 1;
			else if (getIndex() < another.getIndex()) {
				return -1;
			}
		}
		// Equal indexes end here, and so does a null argument, which therefore ranks equal to any
		// container.
		return 0;
	}
}
