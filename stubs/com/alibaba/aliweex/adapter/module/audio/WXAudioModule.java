// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.audio.WXAudioModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module.audio;

public class WXAudioModule extends com.taobao.weex.common.WXModule {
}
