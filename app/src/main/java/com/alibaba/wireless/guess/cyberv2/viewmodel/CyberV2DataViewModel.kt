/*
 * Holds the current component, protocol parameters and latest trace ID in a ViewModel, so they are
 * shared and kept across configuration changes.
 */
package com.alibaba.wireless.guess.cyberv2.viewmodel

import androidx.lifecycle.ViewModel
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.guess.cyberv2.repo.ProtocolParam

/**
 * 用于存储Cyber相关数据
 */
class CyberV2DataViewModel : ViewModel() {

  var component: Component? = null
  var protocolParam: ProtocolParam? = null
  var recentTraceId: String? = null

}
