/*
 * Gives callers the fragment for a tab position, or null.
 */
package com.alibaba.wireless.cyber.v2.multitab

import androidx.fragment.app.Fragment

interface ICyberTabPageAdapter {
    fun getFragment(position: Int): Fragment?
}
