/*
 * Event type codes, used as keys in the reported events map.
 */
package com.taobao.taopai.material.request.musicreport;

interface IMusicReportConst {

	String TYPE_LISTEN = "100";
	String TYPE_DOWNLOAD = "101";
	String TYPE_MERGE = "102";
	String TYPE_PUBLISH = "103";

}
