/*
 * Integer codes that tell the save, next-step and back top-bar buttons apart.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.type

// 封面裁剪中的保存、下一步、返回几个按钮类型
const val SAVE = 1
const val NEXT_STEP = 2
const val BACK = 4
