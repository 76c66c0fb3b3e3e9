/*
 * Loads the native indoor-location libraries when the class is first used and exposes the native
 * engine through static methods. Two callers, location and download, share one native engine:
 * startJni and stopJni keep one stop flag per caller, and the engine is stopped only once both
 * flags are set. getCollectPoints turns the byte array returned by jniCollectPoints into
 * CollectPoint objects. The remaining methods are direct native entry points.
 */
package com.autonavi.indoor.location;

import com.autonavi.indoor.entity.WorldPoint;
import com.autonavi.indoor.util.L;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import pnf.this_.object.does.not.Exist;

public class JNIWrapper {
	
	static {
		// A failure here is only logged, so loading the main library below is still attempted.
		try {
			System.loadLibrary("gnustl_shared");
			L.d("System.loadLibrary: gnustl_shared");
		} catch (Throwable ignored) {
			L.d(ignored);
		}
		// If this load fails, jniSetDebug is skipped, and any later call to a native method of
		// this class throws UnsatisfiedLinkError.
		try {
			System.loadLibrary("indoorlocation5.6");
			L.d("System.loadLibrary:" + "indoorlocation5.6");
			// Native debug output follows the Java logger: it is on unless logging is silent.
			JNIWrapper.jniSetDebug(!L.isSilent());
		} catch (Throwable ignored) {
			L.d(ignored);
		}
	}

	/**
	 * Clears only the calling side's stop flag and then calls jniStart on every call. The native
	 * return value is discarded, so the result is always 0.
	 */
	public static int startJni(String strInfo, boolean bLocation) {
		Exist.b(Exist.a() ? 1 : 0);
		if (bLocation) {
			mStoppedByLocation = false;
		} else {
			mStoppedByDownload = false;
		}

		jniStart(strInfo);
		L.d("jniStart:" + strInfo);

		return 0;
	}

	/**
	 * Example: location stops while download runs, so the flags are true and false and jniStop is
	 * skipped. When download stops too, both flags are true and the native engine stops. The
	 * result is always 0.
	 */
	public static int stopJni(boolean bLocation) {
		Exist.b(Exist.a() ? 1 : 0);
		if (bLocation) {
			mStoppedByLocation = true;
		} else {
			mStoppedByDownload = true;
		}

		if (mStoppedByDownload && mStoppedByLocation) {
			JNIWrapper.jniStop();
		}
		return 0;
	}
	
	/**
	 * Both flags start true, meaning neither side has started. They are static, so every caller
	 * shares them.
	 */
	static boolean mStoppedByLocation = true, mStoppedByDownload = true;
	
	/**
	 * The native status is returned unchanged, and any non-zero value is also logged.
	 */
	public static int saveFinger(int scene_id, String scene_str, String version, byte[] finger_data) {
		Exist.b(Exist.a() ? 1 : 0);
		int ret = JNIWrapper.jniSaveFinger(scene_id, scene_str, version, finger_data);
		if (0 != ret) {
			L.d("保存指纹数据到Sqlite失败");
		}
		return ret;
	}

	/**
	 * The data is read big-endian, the ByteBuffer default: an int count, then for each point four
	 * floats, an int floor, a length byte and the label bytes. Example: one point labelled "A"
	 * takes 4 + 16 + 4 + 1 + 1 = 26 bytes. Null or empty data gives an empty list. Data shorter
	 * than its count implies throws BufferUnderflowException.
	 */
	public static ArrayList<CollectPoint> getCollectPoints(int nSceneId, String strSceneInfo) {
		Exist.b(Exist.a() ? 1 : 0);
		ArrayList<CollectPoint> samplePoints = new ArrayList<CollectPoint>();
		byte[] data = JNIWrapper.jniCollectPoints(nSceneId, strSceneInfo);
		if (null == data || data.length == 0) {
			return samplePoints;
		}

		ByteBuffer buffer = ByteBuffer.wrap(data);
		// The scratch array is reused for every point. Each label is built only from its first len
		// bytes, decoded with the platform default charset.
		byte[] bytes = new byte[255];
		int nCount = buffer.getInt();
		for (int i = 0; i < nCount; i++) {
			CollectPoint point = new CollectPoint();
			point.x = buffer.getFloat();
			point.y = buffer.getFloat();
			point.angle = buffer.getFloat();
			point.stepLength = buffer.getFloat();
			point.floor = buffer.getInt();

			// The length is an unsigned byte, read as 0 to 255; the 255-byte buffer fits any
			// such length.
			int len = buffer.get() & 0xFF;
			buffer.get(bytes, 0, len);
			point.label = new String(bytes, 0, len);

			samplePoints.add(point);
		}
		return samplePoints;
	}

	static native boolean jniIsDebug();

	static native int jniStart(String strInfo);

	static native int jniStop();

	/**
	 * The fields are doubles, but getCollectPoints fills x, y, angle and stepLength from floats.
	 */
	public static class CollectPoint {
		public double x;
		public double y;
		public double angle;
		public double stepLength;
		public int floor;
		public String label;
	}

	public static native boolean jniSetDebug(boolean debug);

	static native byte[] jniLocatingHistory(byte[] data);

	public static native String jniLocGetDebugString();

	public static native WorldPoint jniLocGetLocationResult();

	public static native int jniDestroy();

	public static native float jniLocGetFilterSquareAngle();

	public static native int jniStartPDR();

	public static native int jniStopPDR();

	public static native int jniGetStepNum();

	public static native int jniUpdateMagnetic(long t, float x, float y, float z);

	public static native int jniUpdateAcceleration(long t, float x, float y, float z, float gravity_x, float gravity_y, float gravity_z);

	public static native int jniUpdateGravity(long t, float x, float y, float z);

	public static native int jniUpdateGyro(long t, float x, float y, float z);

	public static native int jniLocSetScene(int nLabelId);

	public static native int jniLocReinit();

	public static native int jniLocReback(String maxtag);

	public static native int jniLocStart(String folder, int nLabelId,
                                         boolean bSourceFingerpirnt);

	public static native int jniLocStop();

	public static native int jniLocUpdateScan(String scan);

	public static native int jniLocUpdateStep(int step_num, double offset_angle);

	public static native int jniLocUpdatePress(double height);

	public static native int jniCollectStart(String folder);

	public static native int jniCollectStop();

	public static native int jniCollectPoint(float x, float y, int floor);

	public static native int jniCollectRemoveLastPoint();

	public static native int jniCollectScanInfo(int pt_index, byte[] data);
	
	public static native byte[] jniCollectPoints(int nSceneId, String strSceneInfo);

	public static native int jniRecordLocationData(double dLongitude, double dLatitude, int nfloor);

	public static native boolean jnideleteRecordResult(int nPointNum);

	public static native int jniSaveFinger(int scene_id, String scene_str, String version, byte[] finger_data);

	public static native int jniSaveFingerVersion(int scene_id, String version, byte[] finger_data);

	public static native byte[] jniLoadFingerVersion(int scene_id, String scene_str);

}
