package com.alibaba.wireless.divine_imagesearch.base

import android.text.TextUtils
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

object ImageHandleStrategy {
    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.EXPRESSION
    )
    annotation class StrategyValue

    /** The image-handling action of the experiment bucket the user is in: "upload" or "base64". */
    private var abStrategy: String = "upload"

    /** The action of the bucket the user was in before, handed over once when the bucket changed. */
    private var preStrategy: String = ""

    /** The strategy of the search under way, taken from its image's address; "" when none. */
    private var curStrategy: String = ""

    /** Takes the experiment's action; an empty one keeps the current. */
    fun initABEnvStrategy(action: String?) {
        if (!TextUtils.isEmpty(action)) {
            abStrategy = action!!
        }
    }

    fun setPreStrategyWithExpBucket(action: String?) {
        preStrategy = action ?: ""
    }

    /** The experiment's strategy, which decides how a freshly taken picture is sent. */
    fun getStrategy(): String = abStrategy

    /** How the image at this path or address is sent: a web address is uploaded as it is. */
    fun getStrategy(imagePath: String?): String {
        return if (generateStrategyFromUrl(imagePath) == "upload") "upload" else abStrategy
    }

    fun generateStrategyFromUrl(imageUrl: String?): String = resolveInputType(imageUrl)

    fun setCurStrategy(strategy: String?) {
        curStrategy = strategy ?: ""
    }

    /** A web address sets the search's strategy to upload; any other image leaves it as it was. */
    fun setCurStrategyWithUrl(imageUrl: String?) {
        if (generateStrategyFromUrl(imageUrl) == "upload") {
            curStrategy = "upload"
        }
    }

    fun getCurrentStrategy(): String = curStrategy

    /** The search's own strategy, else the earlier bucket's, else the experiment's. */
    fun getFinalStrategy(): String {
        return when {
            curStrategy.isNotEmpty() -> curStrategy
            preStrategy.isNotEmpty() -> preStrategy
            else -> abStrategy
        }
    }

    /** Forgets the search's strategy and the earlier bucket's, as a result page closes. */
    fun reset() {
        curStrategy = ""
        preStrategy = ""
    }


    /**
     * Classifies an image reference: null or empty, an http or https link (any case), or anything
     * else treated as base64.
     */
    fun resolveInputType(imageUrl: String?): String {
        return when {
            TextUtils.isEmpty(imageUrl) -> {
                "empty"
            }
            imageUrl?.startsWith("http", true) == true -> {
                "upload"
            }
            else -> {
                "base64"
            }
        }
    }
}
