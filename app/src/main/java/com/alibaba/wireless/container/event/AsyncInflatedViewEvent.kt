/*
 * Event payload holding a mutable, nullable view reference, null by default.
 */
package com.alibaba.wireless.container.event

import android.view.View

data class AsyncInflatedViewEvent(var view: View? = null)
