package com.taobao.barrier.biz.io;

import com.taobao.barrier.util.report.AbsMeasureValueRestriction;
import com.taobao.barrier.util.report.IStatisticsBean;
import com.taobao.barrier.util.report.MeasureValueRangeRestriction;
import com.taobao.barrier.util.report.MonitorPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * One report row for file IO: dimensions activity, process and file, plus eight counters reported
 * as doubles.
 */
class FileIOStatisticsBean implements IStatisticsBean {

	private final static String DIMEN_ACTIVITY = "activity";
	private final static String DIMEN_PROC = "proc";
	private final static String DIMEN_FILE = "file";

	private final static String MEASURE_R = "r";
	private final static String MEASURE_RU = "ru";
	private final static String MEASURE_W = "w";
	private final static String MEASURE_WU = "wu";
	private final static String MEASURE_BYTES_R = "bytes_r";
	private final static String MEASURE_BYTES_RU = "bytes_ru";
	private final static String MEASURE_BYTES_W = "bytes_w";
	private final static String MEASURE_BYTES_WU = "bytes_wu";

	private Map<String, String> mReportDimensions;
	private Map<String, Double> mReportMeasures;

	private String mActivity;
	private String mProc;
	private String mFile;
	private long mR;
	private long mRU;
	private long mW;
	private long mWU;
	private long mBytesR;
	private long mBytesRU;
	private long mBytesW;
	private long mBytesWU;

	/**
	 * Fields stay zero or null until setData is called; reporting before that sends nulls and
	 * zeros.
	 */
	public FileIOStatisticsBean() {
	}

	public void setData(String activity, String proc, String file
			, long r, long ru, long w, long wu
			, long bytesR, long bytesRU, long bytesW, long bytesWU) {

		mActivity = activity;
		mProc = proc;
		mFile = file;

		mR = r;
		mRU = ru;
		mW = w;
		mWU = wu;
		mBytesR = bytesR;
		mBytesRU = bytesRU;
		mBytesW = bytesW;
		mBytesWU = bytesWU;

	}

	@Override
	public String[] getRegistrationDimensionKeys() {
		return new String[]{DIMEN_ACTIVITY, DIMEN_PROC, DIMEN_FILE};
	}

	@Override
	public Map<String, AbsMeasureValueRestriction> getRegistrationMeasureRestrictions() {
		// A single range restriction object is shared by all eight measures, bounded from 0 to
		// Double.MAX_VALUE.
		Map<String, AbsMeasureValueRestriction> restrictionMap = new HashMap<>(4);
		final MeasureValueRangeRestriction measureRestriction = new MeasureValueRangeRestriction(MEASURE_WU, Double.MAX_VALUE, 0D);

		restrictionMap.put(MEASURE_R, measureRestriction);
		restrictionMap.put(MEASURE_RU, measureRestriction);
		restrictionMap.put(MEASURE_W, measureRestriction);
		restrictionMap.put(MEASURE_WU, measureRestriction);
		restrictionMap.put(MEASURE_BYTES_R, measureRestriction);
		restrictionMap.put(MEASURE_BYTES_RU, measureRestriction);
		restrictionMap.put(MEASURE_BYTES_W, measureRestriction);
		restrictionMap.put(MEASURE_BYTES_WU, measureRestriction);

		return restrictionMap;
	}

	@Override
	public Map<String, String> getReportDimensions() {

		// The map is created once and reused, so each call overwrites the previous values and
		// returns the same instance.
		if (mReportDimensions == null) {
			mReportDimensions = new HashMap<>(2);
		}

		mReportDimensions.put(DIMEN_ACTIVITY, mActivity);
		mReportDimensions.put(DIMEN_PROC, mProc);
		mReportDimensions.put(DIMEN_FILE, mFile);

		return mReportDimensions;
	}

	@Override
	public Map<String, Double> getReportMeasures() {

		// Reused like the dimension map; callers holding the earlier map see it change on the next
		// call.
		if (mReportMeasures == null) {
			mReportMeasures = new HashMap<>(4);
		}

		// Longs convert to double exactly up to 2^53; larger counts lose precision.
		mReportMeasures.put(MEASURE_R, (double) mR);
		mReportMeasures.put(MEASURE_RU, (double) mRU);
		mReportMeasures.put(MEASURE_W, (double) mW);
		mReportMeasures.put(MEASURE_WU, (double) mWU);
		mReportMeasures.put(MEASURE_BYTES_R, (double) mBytesR);
		mReportMeasures.put(MEASURE_BYTES_RU, (double) mBytesRU);
		mReportMeasures.put(MEASURE_BYTES_W, (double) mBytesW);
		mReportMeasures.put(MEASURE_BYTES_WU, (double) mBytesWU);

		return mReportMeasures;
	}

	@Override
	public MonitorPoint getMonitorPoint() {
		return MonitorPoint.io_file;
	}
}
