/*
 * Pose library holder declaring two inner classes, ModelInfo and TemplateRes, both without
 * members.
 */
package com.taobao.taopai.business.request.post;

//姿态库
public class PoseInfo {
	class ModelInfo{
	}
	
	class TemplateRes{
	}
	
}
