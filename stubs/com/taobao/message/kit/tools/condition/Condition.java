// Stand-in for the message SDK class com.taobao.message.kit.tools.condition.Condition (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.tools.condition;

/** A query condition: a property test, or an AND / OR of other conditions. */
public class Condition {
}
