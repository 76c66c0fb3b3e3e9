/*
 * Static entry points that send one usage event (listen, download, merge or publish) for a music
 * item. Each public method picks a type code from IMusicReportConst and calls reportMusic.
 * reportMusic builds MusicReportParams with the current time in seconds and sends it through a new
 * MaterialCenter. The deprecated overloads pass no business line or scene.
 */
package com.taobao.taopai.material.request.musicreport;

import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai2.material.business.musicdetail.MusicItemBean;

public class MusicReportHelper {

	@Deprecated
	public static void reportListen(MusicItemBean musicInfo) {
		reportMusic(musicInfo, IMusicReportConst.TYPE_LISTEN);
	}

	@Deprecated
	public static void reportDownload(MusicItemBean musicInfo) {
		reportMusic(musicInfo, IMusicReportConst.TYPE_DOWNLOAD);
	}

	@Deprecated
	public static void reportMerge(MusicItemBean musicInfo) {
		reportMusic(musicInfo, IMusicReportConst.TYPE_MERGE);
	}

	@Deprecated
	public static void reportPublish(MusicItemBean musicInfo) {
		reportMusic(musicInfo, IMusicReportConst.TYPE_PUBLISH);
	}

	public static void reportListen(String bizLine, String bizScene, MusicItemBean musicInfo) {
		reportMusic(bizLine, bizScene, musicInfo, IMusicReportConst.TYPE_LISTEN);
	}

	public static void reportDownload(String bizLine, String bizScene, MusicItemBean musicInfo) {
		reportMusic(bizLine, bizScene, musicInfo, IMusicReportConst.TYPE_DOWNLOAD);
	}

	public static void reportMerge(String bizLine, String bizScene, MusicItemBean musicInfo) {
		reportMusic(bizLine, bizScene, musicInfo, IMusicReportConst.TYPE_MERGE);
	}

	public static void reportPublish(String bizLine, String bizScene, MusicItemBean musicInfo) {
		reportMusic(bizLine, bizScene, musicInfo, IMusicReportConst.TYPE_PUBLISH);
	}

	/**
	 * Passes null for line and scene, which leaves those params as the params object already holds
	 * them.
	 */
	private static void reportMusic(final MusicItemBean musicInfo, final String typeMerge) {
		reportMusic(null, null, musicInfo, typeMerge);
	}

	/**
	 * musicInfo must not be null: reading vendorType on null throws NullPointerException before
	 * anything is sent.
	 */
	private static void reportMusic(String bizLine, String bizScene, final MusicItemBean musicInfo, final String typeMerge) {
		// vendor type 10 is not reported
		if (musicInfo.vendorType == 10) {
			return;
		}
		// The int vendorType is kept here and widened to long only when the request is built.
		MusicReportParams params = new MusicReportParams(musicInfo.id, musicInfo.vendorType);
		if (bizLine != null) {
			params.setBizLine(bizLine);
		}
		if (bizScene != null) {
			params.setBizScene(bizScene);
		}
		// The timestamp is in whole seconds: 1234567 ms divided by 1000 gives "1234". Each call
		// sends a single event under the given type code.
		params.putEvent(typeMerge, String.valueOf(System.currentTimeMillis() / 1000));
		new MaterialCenter().reportMusic(params);
	}
}
