/*
 * Receives the localized label of the privacy option chosen in ChoosePrivacyDialog.
 */
package com.alibaba.wireless.anchor.createlive

interface IPrivacyCallback {
    fun onPrivacyCallback(data: String?)
}
