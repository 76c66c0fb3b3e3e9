package com.taobao.barrier.biz.io;

class FilePathFilter {

	public static boolean needMonitor(String path) {

		// Null paths are skipped; prefix checks use indexOf == 0, so "/system" is already covered
		// by "/sys", and the substring checks match anywhere in the path.
		return path != null
				&& path.indexOf("/sys") != 0
				&& path.indexOf("/proc") != 0
				&& path.indexOf("/dev") != 0
				&& path.indexOf("/system") != 0
				&& !path.contains(".apk")
				&& !path.contains("cache")
				&& !path.contains("Barrier")
				&& !path.contains("bundle");
	}

}
