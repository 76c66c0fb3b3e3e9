// Stand-in for the message SDK class com.taobao.message.container.common.event.processor.monitor.feature.IntervalFeature (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.event.processor.monitor.feature;

public class IntervalFeature {
}
