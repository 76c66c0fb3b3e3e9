/*
 * An empty class with no fields, so its instances carry no data.
 */
package com.alibaba.wireless.guess.ranklist.event

class SwitchToNextRankEvent
