/*
 * Builds one row of a profile benefits strip: it inflates a fixed layout into itself, finds its
 * icon, corner sub-icon and label, then resizes them in code. `update` then fills those views from
 * a `BenefitInfo`. Images load through the `ImageService` from `ServiceLocator`. Malformed color
 * or alpha strings are logged and skipped, so the row still renders.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent.profile

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.core.ScreenUtil
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.workbench.v2.nativecomponent.profile.model.UserMemberProfile
import service.ServiceLocator

class ProfileRightsItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    lateinit var imageService: ImageService

    lateinit var rightsIcon: ImageView
    lateinit var rightsSubIcon: ImageView
    lateinit var rightsText: TextView

    /**
     * Inflation must come before `init()`, because `init()` looks the child views up by id and
     * casts them.
     */
    init {
        LayoutInflater.from(context)
                .inflate(R.layout.workbench_user_profile_buyer_rights_item, this, true)
        imageService = ServiceLocator.get(ImageService::class.java)
        init()
    }

    private fun init() {
        rightsIcon = findViewById<View>(R.id.buyer_rights_icon) as ImageView
        rightsSubIcon = findViewById<View>(R.id.buyer_rights_sub_icon) as ImageView
        rightsText = findViewById<View>(R.id.buyer_rights_text) as TextView
        // The XML sizes and margins are replaced here with the companion's dp-derived pixel
        // values.
        var params = rightsIcon.getLayoutParams() as LayoutParams
        params.height = RIGHTS_ICON_SIZE
        params.width = RIGHTS_ICON_SIZE
        rightsIcon.setLayoutParams(params)

        params = rightsSubIcon.getLayoutParams() as LayoutParams
        params.height = RIGHTS_SUB_ICON_SIZE
        params.width = RIGHTS_SUB_ICON_SIZE
        params.leftMargin = ScreenUtil.dpToPx(12f)
        rightsSubIcon.setLayoutParams(params)

        // The size is given in pixels because `RIGHTS_TEXT_SIZE` has already been converted from
        // dp.
        rightsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, RIGHTS_TEXT_SIZE.toFloat())
        params = rightsText.getLayoutParams() as LayoutParams
        params.leftMargin = ScreenUtil.dpToPx(5f)
        rightsText.setLayoutParams(params)
    }

    /**
     * A null `info` leaves the row exactly as it was. Missing icons become INVISIBLE rather than
     * GONE, so the icon keeps its space and the label does not shift.
     */
    fun update(info: UserMemberProfile.Result.BenefitInfo?) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.icon)) {
                rightsIcon.setVisibility(View.VISIBLE)
                imageService.bindImage(rightsIcon, info.icon)
            } else {
                rightsIcon.setVisibility(View.INVISIBLE)
            }
            if (!TextUtils.isEmpty(info.topRightIcon)) {
                rightsSubIcon.setVisibility(View.VISIBLE)
                imageService.bindImage(rightsSubIcon, info.topRightIcon)
            } else {
                rightsSubIcon.setVisibility(View.INVISIBLE)
            }
            rightsText.setText(info.text)
            if (!TextUtils.isEmpty(info.textColor)) {
                // `Color.parseColor` throws on unrecognised strings; the error is logged and the
                // previous color stays.
                try {
                    rightsText.setTextColor(Color.parseColor(info.textColor))
                } catch (e: Exception) {
                    Log.e(TAG, "textColor parse error", e)
                }
            }
            if (!TextUtils.isEmpty(info.textAlpha)) {
                // A value such as "0.5" sets half opacity; a non-numeric string throws, and the
                // error is only logged.
                try {
                    this.rightsText.setAlpha(info.textAlpha.toFloat())
                } catch (e: Exception) {
                    Log.e(TAG, "textAlpha parse error", e)
                }
            }
        }
    }

    companion object {
        const val TAG: String = "ProfileRightsItem"
        /**
         * Computed once, when the companion is first initialised.
         */
        private val RIGHTS_ICON_SIZE: Int = ScreenUtil.dpToPx(24f)
        private val RIGHTS_SUB_ICON_SIZE: Int = ScreenUtil.dpToPx(12f)
        private val RIGHTS_TEXT_SIZE: Int = ScreenUtil.dpToPx(13f)
    }
}
