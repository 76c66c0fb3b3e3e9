/*
 * Event object that carries a status bar alpha value.
 */
package com.alibaba.wireless.search.aksearch.resultpage.event

class OnStatusBarChangeEvent(val alpha:Float)
