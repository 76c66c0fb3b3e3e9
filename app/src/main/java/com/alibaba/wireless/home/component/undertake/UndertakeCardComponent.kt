/*
 * A home-feed card view that shows one product, with an image, a title cut to ten characters, a
 * price split at the decimal point, a sales line and a tap target, and hides itself when the
 * payload fails validation. Each onUpdate runs one path: isDataValid, then showComponent,
 * bindCard, bindLottie, recordShown and trackExpose. sceneType picks which text block is shown,
 * either a benefit line or a title and body pair. Lottie overlays start in a posted runnable,
 * after layout, because their sizes are copied from measured views. cachedData is read by
 * onAttach, and cachedSpmc is read by both tracking calls.
 */
package com.alibaba.wireless.home.component.undertake

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.camera.camera2.internal.w3_2
import androidx.constraintlayout.widget.ConstraintLayout

import storage.CacheStore

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent2
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.home.datasource.SpmUtil
import com.alibaba.wireless.home.widget.ImageUtil
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AppUtil
import com.taobao.login4android.Login

import app.nav2.NavRouter

import logging.AppLogger

import service.ServiceLocator

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 接单卡
 *
 * 通过 sceneType 字段区分两种模式：
 * - undertake_card：角标 + 利益点 + 主图
 * - repurchase_card：角标 + 卡片标题 + 卡片文案 + 主图
 */
class UndertakeCardComponent(context: Context, private val cyberContext: CyberContext) :
        FrameLayout(context), INativeComponent2 {

    /**
     * This may be null, and every bindImage call goes through ?. so a missing service leaves the
     * images unloaded instead of throwing.
     */
    private val imageService =
            ServiceLocator.get(ImageService::class.java) as ImageService?

    private var cachedSpmc: String = ""
    /**
     * This holds the last payload that passed isDataValid. It stays null until such an update
     * arrives, so onAttach hides a card that has not been bound yet.
     */
    private var cachedData: JSONObject? = null

    /**
     * This block must stay above the findViewById properties, because Kotlin runs initializers in
     * declaration order. If it came later, the lookups would run before inflation and fail the
     * non-null types.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.item_undertake_card, this)
    }

    private val ivMainImage: AlibabaImageView = findViewById(R.id.iv_main_image)
    private val ivFrontTag: AlibabaImageView = findViewById(R.id.iv_front_tag)
    private val tvBenefitText: TextView = findViewById(R.id.tv_benefit_text)
    private val tvCardTitle: TextView = findViewById(R.id.tv_card_title)
    private val tvCardBody: TextView = findViewById(R.id.tv_card_body)
    private val tvItemTitle: TextView = findViewById(R.id.tv_item_title)
    private val tvPriceSymbol: TextView = findViewById(R.id.tv_price_symbol)
    private val tvPrice: TextView = findViewById(R.id.tv_price)
    private val tvPriceDecimal: TextView = findViewById(R.id.tv_price_decimal)
    private val tvSales: TextView = findViewById(R.id.tv_sales)

    private val lottieSweep: LottieAnimationView = findViewById(R.id.lottie_sweep)
    private val lottieLine: LottieAnimationView = findViewById(R.id.lottie_line)
    private val lottieBenefit: LottieAnimationView = findViewById(R.id.lottie_benefit)

    // ── INativeComponent2 lifecycle ──

    override fun onCreate(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onCreate")
    }

    override fun onAttach(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onAttach")
        // This hides the card when it is attached before any valid update has been cached.
        if (!isDataValid(cachedData)) {
            hideComponent()
        }
    }

    override fun onResume(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onResume")
    }

    override fun onPause(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onPause")
    }

    override fun onDetach(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onDetach")
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onDestroy")
    }

    // ── Data update & binding ──

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        val data = component.data

        if (!isDataValid(data)) {
            AppLogger.debug(TAG, "onUpdate: data invalid, hide component")
            // This strips the payload in place, keeping only keys that start with "__", before the
            // card collapses.
            data?.let { clearData(it) }
            hideComponent()
            return
        }

        val template = component.template
        cachedSpmc = template?.spmc ?: ""
        // The !! operators here rely on isDataValid having confirmed that data and undertakeCard
        // are non-null.
        val sceneType = data!!.getString("sceneType") ?: ""
        val undertakeCard = data.getJSONObject("undertakeCard")!!
        // A missing itemId reads as 0, and recordShown then skips counting.
        val itemId = undertakeCard.getLongValue("itemId")
        val userId = getUserId()

        // The payload is cached before binding, so a later onAttach sees it as valid.
        cachedData = data
        showComponent()
        bindCard(sceneType, undertakeCard)
        // This reads the same raw string that bindImage maps, so "0.75" both selects the 3:4 image
        // ratio and selects the other sweep animation.
        val imageRatio = undertakeCard.getString("imageRatio") ?: "1.0"
        bindLottie(data, imageRatio)
        recordShown(userId, itemId)
        trackExpose(undertakeCard)
    }

    // ── Data validation ──

    private fun isDataValid(data: JSONObject?): Boolean {
        // A payload passes only when the hit flag is true and an undertakeCard object is present.
        // A missing hit key reads as false.
        if (data == null) return false
        if (!data.getBooleanValue("hit")) return false
        val undertakeCard = data.getJSONObject("undertakeCard")
        if (undertakeCard == null) return false
        return true
    }

    // ── UI binding ──

    private fun bindCard(sceneType: String, data: JSONObject) {
        bindImage(data)
        bindTitle(data)
        bindPrice(data)
        bindJump(data)

        // Any sceneType other than the two constants, including the empty default, hides all three
        // scene texts.
        when (sceneType) {
            SCENE_UNDERTAKE -> bindUndertakeScene(data)
            SCENE_REPURCHASE -> bindRepurchaseScene(data)
            else -> {
                tvBenefitText.visibility = View.GONE
                tvCardTitle.visibility = View.GONE
                tvCardBody.visibility = View.GONE
            }
        }
    }

    private fun bindImage(data: JSONObject) {
        val mainImageUrl = data.getString("mainImageUrl") ?: ""
        if (mainImageUrl.isNotEmpty()) {
            imageService?.bindImage(ivMainImage, mainImageUrl)
        }
        val imageRatio = data.getString("imageRatio") ?: "1.0"
        // Only the exact string "0.75" maps to 3:4. Any other text, such as "0.750" or "1.0",
        // falls back to 1:1.
        val aspectRatio = when (imageRatio) {
            "0.75" -> "3:4"
            else -> "1:1"
        }
        // This cast requires the main image to sit directly inside a ConstraintLayout in
        // item_undertake_card.
        val layoutParams = ivMainImage.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = aspectRatio
        ivMainImage.layoutParams = layoutParams

        val frontTag = data.getString("frontTag") ?: ""
        if (frontTag.isNotEmpty()) {
            ivFrontTag.visibility = View.VISIBLE
            imageService?.bindImage(ivFrontTag, frontTag)
        } else {
            ivFrontTag.visibility = View.GONE
        }
    }

    private fun bindTitle(data: JSONObject) {
        val itemTitle = data.getString("itemTitle") ?: ""
        // Titles are cut without an ellipsis. For example, a 14-character title keeps its first 10
        // characters.
        tvItemTitle.text = if (itemTitle.length > 10) itemTitle.substring(0, 10) else itemTitle
    }

    private fun bindPrice(data: JSONObject) {
        // This can be null when the font fails to load. TextView then applies bold to the default
        // typeface.
        val bold = getBoldTypeface()
        tvPriceSymbol.setTypeface(bold, Typeface.BOLD)
        tvPrice.setTypeface(bold, Typeface.BOLD)
        tvPriceDecimal.setTypeface(bold, Typeface.BOLD)

        val price = data.getString("price") ?: ""
        if (price.isNotEmpty()) {
            // Splitting at the first dot turns "29.90" into "29" and ".90". A value such as "29"
            // has no dot, so it fills tvPrice and the decimal view is hidden.
            val dotIndex = price.indexOf('.')
            if (dotIndex >= 0) {
                tvPrice.text = price.substring(0, dotIndex)
                tvPriceDecimal.text = price.substring(dotIndex)
                tvPriceDecimal.visibility = View.VISIBLE
            } else {
                tvPrice.text = price
                tvPriceDecimal.visibility = View.GONE
            }
        } else {
            tvPrice.text = ""
            tvPriceDecimal.visibility = View.GONE
        }

        val sales = data.getString("sales") ?: ""
        tvSales.text = sales
        tvSales.visibility = if (sales.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun getBoldTypeface(): Typeface? {
        return try {
            val app = AppUtil.getApplication()
            // Any exception while loading the font is logged and turned into null.
            androidx.core.content.res.ResourcesCompat.getFont(app, R.font.albbfont_bold)
        } catch (e: Exception) {
            AppLogger.error(TAG, e.toString())
            null
        }
    }

    private fun bindJump(data: JSONObject) {
        val jumpUrl = data.getString("jumpUrl") ?: ""
        if (jumpUrl.isNotEmpty()) {
            // The listener is only set when jumpUrl is non-empty; otherwise a listener from an
            // earlier binding is cleared.
            setOnClickListener {
                // The click is tracked before navigation starts, so it is recorded even if the new
                // screen replaces this one.
                trackClick(data)
                NavRouter.create(context).navigate(Uri.parse(jumpUrl))
            }
        } else {
            setOnClickListener(null)
        }
    }

    private fun bindUndertakeScene(data: JSONObject) {
        val benefitText = data.getString("benefitText") ?: ""
        if (benefitText.isNotEmpty()) {
            // Benefit text is capped at 15 characters. For example, a 20-character value shows
            // only its first 15.
            tvBenefitText.text = if (benefitText.length > 15) benefitText.substring(0, 15) else benefitText
            tvBenefitText.visibility = View.VISIBLE
        } else {
            tvBenefitText.visibility = View.GONE
        }

        tvCardTitle.visibility = View.GONE
        tvCardBody.visibility = View.GONE
    }

    private fun bindRepurchaseScene(data: JSONObject) {
        tvBenefitText.visibility = View.GONE

        val cardTitle = data.getString("cardTitle") ?: ""
        if (cardTitle.isNotEmpty()) {
            tvCardTitle.text = cardTitle
            tvCardTitle.visibility = View.VISIBLE
        } else {
            tvCardTitle.visibility = View.GONE
        }

        val cardBody = data.getString("cardBody") ?: ""
        if (cardBody.isNotEmpty()) {
            tvCardBody.text = cardBody
            tvCardBody.visibility = View.VISIBLE
        } else {
            tvCardBody.visibility = View.GONE
        }
    }

    // ── Lottie animations ──

    private fun bindLottie(data: JSONObject, imageRatio: String) {
        // All three overlays are hidden first, so animations from an earlier binding do not stay
        // visible while the new compositions load.
        lottieSweep.visibility = View.GONE
        lottieLine.visibility = View.GONE
        lottieBenefit.visibility = View.GONE

        val lottieUrls = data.getJSONObject("lottieUrls")

        // Only imageRatio "0.75" takes otherLottieUrl. Any other ratio uses defaultLottieUrl, and
        // a missing lottieUrls object yields empty URLs.
        val sweepUrl = if (imageRatio == "0.75") {
            lottieUrls?.getString("otherLottieUrl") ?: ""
        } else {
            lottieUrls?.getString("defaultLottieUrl") ?: ""
        }
        val lineUrl = lottieUrls?.getString("lineLottieUrl") ?: ""
        val benefitUrl = lottieUrls?.getString("benefitLottieUrl") ?: ""

        // Posting delays the size reads until after the layout pass that follows this binding.
        // Read directly here, the measured sizes could be 0 or left over from the previous data.
        post {
            playLottie(lottieSweep, sweepUrl, ivMainImage.measuredWidth, ivMainImage.measuredHeight)
            // The line animation is sized to the whole card, while the other two follow the image
            // and the benefit text.
            playLottie(lottieLine, lineUrl, measuredWidth, measuredHeight)
            // When the benefit text is GONE, its measured size is 0, so playLottie hides this
            // overlay.
            playLottie(lottieBenefit, benefitUrl, tvBenefitText.measuredWidth, tvBenefitText.measuredHeight)
        }
    }

    private fun playLottie(view: LottieAnimationView, url: String, width: Int, height: Int) {
        if (url.isEmpty()) {
            view.visibility = View.GONE
            return
        }
        // Zero sizes mean the target view was never laid out, so the overlay stays hidden instead
        // of getting an empty box.
        if (width <= 0 || height <= 0) {
            view.visibility = View.GONE
            return
        }

        // The overlay is forced to the target's exact pixel size, and FIT_XY then stretches the
        // animation to fill it.
        val lp = view.layoutParams
        lp.width = width
        lp.height = height
        view.layoutParams = lp
        view.scaleType = ImageView.ScaleType.FIT_XY

        // When extractBaseUrl returns null, the URL is used as given.
        val cleanUrl = ImageUtil.extractBaseUrl(url) ?: url

        // The composition is fetched first so that preLoadLottie can inspect it. Only then is the
        // view pointed at the same URL.
        LottieCompositionFactory.fromUrl(view.context, cleanUrl)
                .addListener { composition: LottieComposition ->
                    if (preLoadLottie(composition)) {
                        view.visibility = View.VISIBLE
                        view.setAnimationFromUrl(cleanUrl)
                        // A repeat count of 0 plays the animation once and stops on its last
                        // frame.
                        view.repeatCount = 0
                        view.playAnimation()
                    } else {
                        view.visibility = View.GONE
                    }
                }
                .addFailureListener { _: Throwable ->
                    view.visibility = View.GONE
                }
    }

    // Only compositions without external image assets are played
    private fun preLoadLottie(composition: LottieComposition): Boolean {
        // A composition with no images map passes. So does one whose assets all have a null or
        // empty dirName. The first asset with a non-empty dirName rejects the whole composition.
        val images = composition.images
        if (images != null) {
            for ((_, asset) in images.entries) {
                if (asset != null) {
                    val dirName = asset.dirName
                    if (dirName != null && dirName.length > 0) {
                        return false
                    }
                }
            }
        }
        return true
    }

    // ── Visibility ──

    private fun hideComponent() {
        // Setting the height to 0 as well as GONE collapses the slot even for a parent that still
        // reserves space for gone children. This is skipped while the view has no layout params.
        visibility = View.GONE
        val lp = layoutParams
        if (lp != null) {
            lp.height = 0
            layoutParams = lp
        }
    }

    /**
     * This reverses hideComponent by restoring WRAP_CONTENT, so a card collapsed by an earlier
     * invalid update regains its height.
     */
    private fun showComponent() {
        visibility = View.VISIBLE
        val lp = layoutParams
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = lp
        }
    }

    // Removes every key that does not start with "__"
    private fun clearData(data: JSONObject) {
        // The keys are copied into a list first, because removing entries while iterating the live
        // key set would throw a ConcurrentModificationException.
        val keys = data.keys.filter { !it.startsWith("__") }
        keys.forEach { data.remove(it) }
    }

    // ── Frequency control ──

    private fun getUserId(): Long {
        val userId = Login.getUserId()
        // An empty or non-numeric login id becomes 0, which turns off frequency counting for that
        // user.
        return if (TextUtils.isEmpty(userId)) 0L else try {
            userId.toLong()
        } catch (e: NumberFormatException) {
            0L
        }
    }

    private fun buildFreqKey(userId: Long, itemId: Long): String {
        // The key joins user id, item id and the value that w3_2.b returns for a yyyyMMdd
        // formatter, for example 123_456_ followed by that value. Counts are therefore kept
        // separately for each value of that part.
        val dateKey = w3_2.b(SimpleDateFormat("yyyyMMdd", Locale.US))
        return "${userId}_${itemId}_${dateKey}"
    }

    private fun isFrequencyLimitHit(userId: Long, itemId: Long, freqLimit: Int): Boolean {
        // Invalid ids never hit the limit. Otherwise the check compares the stored count with the
        // limit, so limit 3 with count 3 returns true, and limit 0 returns true for any valid
        // pair.
        if (userId <= 0 || itemId <= 0) return false
        val key = buildFreqKey(userId, itemId)
        val count = getPrefs().getInt(key, 0)
        return count >= freqLimit
    }

    /**
     * This is skipped for ids of 0 or below. Otherwise it reads the count, adds one and stores it,
     * so the first show for a key stores 1.
     */
    private fun recordShown(userId: Long, itemId: Long) {
        if (userId <= 0 || itemId <= 0) return
        val key = buildFreqKey(userId, itemId)
        val count = getPrefs().getInt(key, 0)
        // apply() writes asynchronously. An immediate getInt on the same preferences still sees
        // the new value from memory.
        getPrefs().edit().putInt(key, count + 1).apply()
    }

    private fun getPrefs(): SharedPreferences {
        // Both the counter read and the counter write go through this store, so they see the same
        // keys.
        return CacheStore.getSp()
    }

    // ── Tracking ──

    private fun trackExpose(data: JSONObject) {
        // spm-cnt is built from cachedSpmc, so this call must follow the assignment in onUpdate. A
        // click later uses whatever spmc the most recent update stored.
        val args = hashMapOf(
                "spm-cnt" to SpmUtil.appendSpmD(cachedSpmc, "changeproduct"),
                "arg1_none_prefix" to "true"
        )
        DataTrack.getInstance().viewExpose("", "homepagec.card.changeproduct", 0L, args)
    }

    private fun trackClick(data: JSONObject) {
        val args = hashMapOf(
                "spm-cnt" to SpmUtil.appendSpmD(cachedSpmc, "changeproduct"),
                "arg1_none_prefix" to "true"
        )
        DataTrack.getInstance().viewClick("", "homepagec.card.changeproduct", args)
    }

    companion object {
        private const val TAG = "UndertakeCardComponent"
        /**
         * bindCard compares sceneType against these two values exactly, so any change in spelling
         * or case falls into the branch that hides all scene texts.
         */
        private const val SCENE_UNDERTAKE = "undertake_card"
        private const val SCENE_REPURCHASE = "repurchase_card"
        private const val SP_NAME = "undertake_card_freq"
    }
}
