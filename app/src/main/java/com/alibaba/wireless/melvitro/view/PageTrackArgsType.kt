/*
 * Type token letting fastjson parse page track arguments into Map<String, String>.
 */
package com.alibaba.wireless.melvitro.view

import com.alibaba.fastjson.TypeReference

class PageTrackArgsType : TypeReference<Map<String, String>>()
