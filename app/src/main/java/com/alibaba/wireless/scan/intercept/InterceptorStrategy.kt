package com.alibaba.wireless.scan.intercept

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Strategy for executing intercepted navigation intents
 */
interface InterceptorStrategy {
    /**
     * Execute the navigation strategy
     * @param context Context for Activity/Fragment
     * @param request Navigation request uri
     * @param targetIntent Original intent to be intercepted
     */
    fun execute(context: Context, request: Uri, targetIntent: Intent)
}
