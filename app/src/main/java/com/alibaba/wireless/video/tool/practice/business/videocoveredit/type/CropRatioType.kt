/*
 * Integer codes that tell the three cover crop ratios apart.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.type

// 封面裁剪的比例
const val RATIO_3_4 = 1
const val RATIO_4_3 = 2
const val RATIO_1_1 = 4
