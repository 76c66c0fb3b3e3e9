/*
 * Empty value type with no fields or methods, used as AnimEvaluator's evaluated type.
 */
package com.alibaba.wireless.detail.anim;

public class State {
}
