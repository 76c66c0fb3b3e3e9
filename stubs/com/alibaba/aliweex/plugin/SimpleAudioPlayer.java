// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.plugin.SimpleAudioPlayer. The engine itself is not here.
package com.alibaba.aliweex.plugin;

public class SimpleAudioPlayer {
}
