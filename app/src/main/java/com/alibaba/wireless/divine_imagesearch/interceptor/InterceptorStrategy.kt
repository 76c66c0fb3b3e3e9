/*
 * Contract for handling an intercepted URI together with the intent carrying it.
 */
package com.alibaba.wireless.divine_imagesearch.interceptor

import android.content.Context
import android.content.Intent
import android.net.Uri

interface InterceptorStrategy {

    fun execute(context: Context, uri: Uri, originalIntent: Intent)
}
