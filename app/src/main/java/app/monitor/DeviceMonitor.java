/*
 * Collects device and app metrics into a string map every five seconds on a background handler
 * thread. Each handler message runs monitorLoop. monitorLoop fills a fresh local map from the
 * hardware info and from every registered probe. It then posts a delayed empty message, so one
 * message keeps the cycle going. The map is rebuilt on each pass and is neither stored nor
 * returned.
 */
package app.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import probe.MetricProbe;
import app.shared.SharedInstance;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.ali.alihadeviceevaluator.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备与所有探针监控器
 */
public final class DeviceMonitor {

	/**
	 * Delay in milliseconds before the next pass is posted; 5000 ms gives one pass about every
	 * five seconds, plus the time the pass itself takes.
	 */
	public static final long DEFAULT_DUR = 5000; // 默认5s轮询
    public static final String CPU_COUNT = "cpuCount";
	public static final String DEVICE_TOTAL_PROP = "memDeviceTotal";
	public static final String DEVICE_LEVEL_PROP = "deviceLevel";

	public static final String CPU_USAGE_PROC = "cpuUsageOfApp";
	public static final String APP_TOTAL_PSS_PROP = "totalPSSMemory";
	public static final String APP_NATIVE_PSS_PROP = "nativePSSMemory";
	public static final String APP_DALVIK_PSS_PROP = "dalvikPSSMemory";


	/**
	 * 探针列表
	 */
	public ArrayList<MetricProbe> probes = new ArrayList<>();

	/**
	 * Bound to the looper of the HandlerThread named mira_monitor, so every pass and every probe
	 * read runs on that thread.
	 */
	public final Handler handler;
	
	public static volatile DeviceMonitor instance;
	


	public DeviceMonitor() {
		HandlerThread monitorThread = android.taobao.zenlarex.extra.jsbridge.a_2.a("mira_monitor");
		// Any message triggers one pass, whatever its what value; the cycle only begins once
		// something sends a first message to handler.
		handler = new Handler(monitorThread.getLooper()) {
			@Override
			public final void handleMessage(Message msg) {
				monitorLoop();
			}
		};
	}

	/**
	 * 监控轮询函数，以handler单例模拟循环运行实现轮询。
	 */
	private void monitorLoop() {

		String threadName = Thread.currentThread().getName();
		long curUploadTs = System.currentTimeMillis();

		Map<String, String> args = new HashMap<>();

		// Device metrics are packed before app metrics, so a probe whose key matches a device key
		// overwrites that device value.
		this.packDeviceMetric(args);
		this.packAppMetric(args);
		SharedInstance.getInstance();
		// An exception here is printed and swallowed, so the pass still reaches the delayed
		// re-send of message 0 that keeps the loop alive.
		try {
			SharedInstance.getInstance();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// 重复发送
		handler.sendEmptyMessageDelayed(0, DEFAULT_DUR);
	}

	/**
	 * All three values are read before any put, so a failure in any read leaves all three device
	 * keys out of the map for that pass.
	 */
	private void packDeviceMetric(Map<String, String> args) {
		// 设备相关信息
		try {
			int cpuCount = AliHAHardware.getInstance().getCpuInfo().cpuCoreNum;
			long memDeviceTotal = AliHAHardware.getInstance().getMemoryInfo().deviceTotalMemory;
			int deviceLevel = e.a();
			args.put(CPU_COUNT, String.valueOf(cpuCount));
			args.put(DEVICE_TOTAL_PROP, String.valueOf(memDeviceTotal));
			args.put(DEVICE_LEVEL_PROP, String.valueOf(deviceLevel));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Probe values go in first, then the three PSS values and the app CPU usage, each as a decimal
	 * string. Everything shares one try, so a probe that throws skips every later probe and all
	 * the hardware values.
	 */
	private void packAppMetric(Map<String, String> args) {

		try {
			for (MetricProbe probe : probes) {
				args.put(probe.key, String.valueOf(probe.value()));
			}
			long totalPssKBMemory = AliHAHardware.getInstance().getMemoryInfo().totalPSSMemory;
			long nativePssKBMemory = AliHAHardware.getInstance().getMemoryInfo().nativePSSMemory;
			long dalvikPssKBMemory = AliHAHardware.getInstance().getMemoryInfo().dalvikPSSMemory;

			args.put(APP_TOTAL_PSS_PROP, String.valueOf(totalPssKBMemory));
			args.put(APP_NATIVE_PSS_PROP, String.valueOf(nativePssKBMemory));
			args.put(APP_DALVIK_PSS_PROP, String.valueOf(dalvikPssKBMemory));
			args.put(CPU_USAGE_PROC, String.valueOf(AliHAHardware.getInstance().getCpuInfo().cpuUsageOfApp));
		} catch (Exception ex) {
            ex.printStackTrace();
		}		
	}
	
}
