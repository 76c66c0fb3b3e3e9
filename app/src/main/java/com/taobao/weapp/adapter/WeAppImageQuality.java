/*
 * Quality levels the image download adapter is asked to load pictures at.
 */
package com.taobao.weapp.adapter;

public enum WeAppImageQuality {

	ORIGINAL,
	LOW,
	NORMAL,
	HIGH,
}
