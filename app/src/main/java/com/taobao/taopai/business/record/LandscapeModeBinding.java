/*
 * Declares a public class with no members beyond the implicit default constructor.
 */
package com.taobao.taopai.business.record;

public class LandscapeModeBinding {
}
