/*
 * Renders one level card in a scrolling list of levels as an Epoxy model. Epoxy calls bind with a
 * holder whose view properties are looked up by id. bind wires throttled click streams on the card
 * and its apply icon, then fills texts and visibility. It picks a color scheme from grade,
 * restarts the tips scroller and loads four images through ImageService. Click subscriptions live
 * in one CompositeDisposable, which is cleared at the start of bind and again in unbind, so a
 * rebound or recycled view never keeps stale subscriptions.
 */
package com.alibaba.wireless.anchor.feature.workbrench.level.views

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.core.helper.KotlinEpoxyHolder
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.belrevia.Dog
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.livecore.view.AutoScrollTextView
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

@EpoxyModelClass(layout = R.layout.anchor_workbrench_level_viewpager_item_view)
abstract class LevelViewPagerItemView : EpoxyModelWithHolder<LevelViewPagerItemView.ViewPagerItemViewHolder>() {

    /**
     * Runs once per class load, before any model is built, calling Dog.watch with fixed arguments.
     */
    companion object {
        init {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
        }
    }

    /**
     * Fetched once per model instance in the init block and used only at the end of bind to load
     * the icon, background, apply and vip images.
     */
    private val imageService: ImageService
    /**
     * Holds only the two click subscriptions made by the latest bind. clear() disposes them but
     * leaves the container usable for the next bind.
     */
    private val compositeDisposable = CompositeDisposable()

    @EpoxyAttribute
    var icon: String? = null

    @EpoxyAttribute
    var scoreicon: String? = null

    @EpoxyAttribute
    var applyicon: String? = null

    /**
     * When true, bind shows the lock image; otherwise the lock is GONE.
     */
    @EpoxyAttribute
    var islock: Boolean = false

    @EpoxyAttribute
    var title: String? = null

    @EpoxyAttribute
    var label: String? = null

    /**
     * A null or empty value hides the tips view entirely; otherwise the text is handed to the
     * scroller in every grade branch.
     */
    @EpoxyAttribute
    var tips: String? = null

    @EpoxyAttribute
    var achieve01: String? = null

    @EpoxyAttribute
    var achieve02: String? = null

    /**
     * Shows the current marker. For grade "4" it also switches label and tips to a different text
     * color.
     */
    @EpoxyAttribute
    var current: Boolean = false

    @EpoxyAttribute
    var isking: Boolean = false

    /**
     * Compared as a string: "3" and "4" get their own schemes, and any other value, null included,
     * falls to the default scheme.
     */
    @EpoxyAttribute
    var grade: String? = null

    @EpoxyAttribute
    var background: String? = null

    /**
     * Empty makes the apply title INVISIBLE rather than GONE, so its space in the layout is kept.
     */
    @EpoxyAttribute
    var applytitle: String? = null

    /**
     * Called with an empty string when the whole card is tapped, at most once per throttle window.
     */
    @EpoxyAttribute
    var rightclicklistener: ((String) -> Unit)? = null

    /**
     * Called with an empty string when the apply icon is tapped, under the same one-second
     * throttle.
     */
    @EpoxyAttribute
    var applyclicklistener: ((String) -> Unit)? = null

    @EpoxyAttribute
    var coinclicklistener: ((String?) -> Unit)? = null

    init {
        imageService = ServiceManager.get(ImageService::class.java)
    }

    /**
     * Sets every styled property in every grade branch, so a recycled holder never keeps colors,
     * shader or backgrounds from a previous grade.
     */
    override fun bind(holder: ViewPagerItemViewHolder) {
        super.bind(holder)

        // Disposes subscriptions from an earlier bind of this model first; without this, each
        // rebind would add another listener and one tap would fire the callback several times.
        compositeDisposable.clear()
        // throttleFirst passes the first click and drops the rest for one second. For example,
        // taps at 0 ms, 400 ms and 1200 ms deliver only the ones at 0 and 1200.
        compositeDisposable.add(RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any?> {
                    override fun accept(t: Any?) {
                        rightclicklistener?.invoke("")
                    }
                }))

        compositeDisposable.add(RxView.clicks(holder.applyView)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any?> {
                    override fun accept(t: Any?) {
                        applyclicklistener?.invoke("")
                    }
                }))

        holder.titleView.text = title
        holder.labelView.text = label
        // GONE removes the tips row from layout, unlike the INVISIBLE used for the apply title
        // below.
        holder.tipsView.visibility = if (TextUtils.isEmpty(tips)) View.GONE else View.VISIBLE

        // Set on every bind, before the grade branch calls init and setTextAndScroll.
        holder.tipsView.setSpeed(1.5)

        holder.applyTitleView.visibility = if (TextUtils.isEmpty(applytitle)) View.INVISIBLE else View.VISIBLE
        holder.applyTitleView.text = applytitle
        // Each achieve badge collapses when its text is null or empty; achieveView03 gets no text
        // here, only its per-grade colors.
        holder.achieveView01.visibility = if (TextUtils.isEmpty(achieve01)) View.GONE else View.VISIBLE
        holder.achieveView01.text = achieve01
        holder.achieveView02.visibility = if (TextUtils.isEmpty(achieve02)) View.GONE else View.VISIBLE
        holder.achieveView02.text = achieve02

        when (grade) {
            "3" -> {
                val paint: TextPaint = holder.titleView.paint
                val width: Float = paint.getTextSize()
                // A vertical gradient from y=0 down to y=text size in pixels, with CLAMP holding
                // the end color below that. With white at both ends the title draws solid white;
                // for a 48 px text size the ramp spans rows 0 to 48.
                val shader = LinearGradient(0f, 0f, 0f, width, Color.WHITE, Color.WHITE, Shader.TileMode.CLAMP)
                holder.titleView.paint.setShader(shader)
                holder.titleView.invalidate()

                holder.labelView.setTextColor(Color.WHITE)
                holder.tipsView.setTextColor(Color.WHITE)

                holder.tipsView.init()
                holder.tipsView.setTextAndScroll(tips)

                holder.achieveView01.setTextColor(Color.parseColor("#E7C8FA"))
                holder.achieveView02.setTextColor(Color.parseColor("#E7C8FA"))
                holder.achieveView03.setTextColor(Color.parseColor("#E7C8FA"))

                holder.achieveView01.setBackgroundResource(R.drawable.anchor_workbrench_level_achieve_bg3)
                holder.achieveView02.setBackgroundResource(R.drawable.anchor_workbrench_level_achieve_bg3)
                holder.achieveView03.setBackgroundResource(R.drawable.anchor_workbrench_level_achieve_bg3)
            }
            "4" -> {
                val paint: TextPaint = holder.titleView.paint
                val width: Float = paint.getTextSize()
                // Same geometry as the other branches, but with two different end colors, so the
                // title shades from top to bottom across one text-size height.
                val shader = LinearGradient(0f, 0f, 0f, width, Color.parseColor("#FFF4DB"), Color.parseColor("#D9AF6A"), Shader.TileMode.CLAMP)
                holder.titleView.paint.setShader(shader)
                holder.titleView.invalidate()

                // For grade "4" only, the current card uses the same color as the achieve badges
                // for label and tips, and other cards use white.
                if (current == true) {
                    holder.labelView.setTextColor(Color.parseColor("#DCCFC6"))
                    holder.tipsView.setTextColor(Color.parseColor("#DCCFC6"))
                } else {
                    holder.labelView.setTextColor(Color.WHITE)
                    holder.tipsView.setTextColor(Color.WHITE)
                }
                holder.tipsView.init()
                holder.tipsView.setTextAndScroll(tips)

                holder.achieveView01.setTextColor(Color.parseColor("#DCCFC6"))
                holder.achieveView02.setTextColor(Color.parseColor("#DCCFC6"))
                holder.achieveView03.setTextColor(Color.parseColor("#DCCFC6"))

                holder.achieveView01.setBackgroundResource(R.drawable.anchor_workbrench_level_achieve_bg4)
                holder.achieveView02.setBackgroundResource(R.drawable.anchor_workbrench_level_achieve_bg4)
                holder.achieveView03.setBackgroundResource(R.drawable.anchor_workbrench_level_achieve_bg4)
            }
            else -> {
                val paint: TextPaint = holder.titleView.paint
                val width: Float = paint.getTextSize()
                // Equal end colors make this effectively a solid color. A shader is still set so
                // that it replaces any gradient left on the shared paint by a grade "3" or "4"
                // bind.
                val shader = LinearGradient(0f, 0f, 0f, width, Color.parseColor("#222222"), Color.parseColor("#222222"), Shader.TileMode.CLAMP)
                holder.titleView.paint.setShader(shader)
                holder.titleView.invalidate()

                holder.labelView.setTextColor(Color.parseColor("#899E9D"))
                holder.tipsView.setTextColor(Color.parseColor("#273140"))

                // init runs before setTextAndScroll in each branch, after the tips color is set.
                holder.tipsView.init()
                holder.tipsView.setTextAndScroll(tips)

                holder.achieveView01.setTextColor(Color.parseColor("#273140"))
                holder.achieveView02.setTextColor(Color.parseColor("#273140"))
                holder.achieveView03.setTextColor(Color.parseColor("#273140"))

                holder.achieveView01.setBackgroundResource(R.drawable.anchor_workbrench_level_achieve_bg);
                holder.achieveView02.setBackgroundResource(R.drawable.anchor_workbrench_level_achieve_bg)
                holder.achieveView03.setBackgroundResource(R.drawable.anchor_workbrench_level_achieve_bg)
            }
        }

        // short tips stay still instead of scrolling
        val mDistance = holder.tipsView.getText().length
        // The length is read back from the view after setTextAndScroll. Text of 12 characters
        // stops scrolling, while 25 characters keeps scrolling.
        if (mDistance < 20) holder.tipsView.stopScroll()

        holder.currentView.visibility = if (current == true) View.VISIBLE else View.GONE
        holder.lockView.visibility = if (islock == true) View.VISIBLE else View.GONE
        holder.vipView.visibility = if (TextUtils.isEmpty(scoreicon)) View.GONE else View.VISIBLE
        // Visibility is keyed on applyicon, not applytitle, so the icon and its title can be shown
        // independently.
        holder.applyView.visibility = if (TextUtils.isEmpty(applyicon)) View.GONE else View.VISIBLE

        // Images load last, after visibility is decided; the applyView and vipView images are
        // bound even when those views were just set GONE.
        imageService.bindImage(holder.iconView, icon)
        imageService.bindImage(holder.bgView, background)
        imageService.bindImage(holder.applyView, applyicon)
        imageService.bindImage(holder.vipView, scoreicon)
    }

    /**
     * Clears the click subscriptions so a recycled view no longer invokes this model's listeners.
     */
    override fun unbind(holder: ViewPagerItemViewHolder) {
        super.unbind(holder)
        compositeDisposable.clear()
    }

    /**
     * Each property resolves its view by id through the bind delegate inherited from
     * KotlinEpoxyHolder.
     */
    class ViewPagerItemViewHolder : KotlinEpoxyHolder() {
        companion object {
            init {
                Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
            }
        }

        /**
         * Root of the card and the source of the whole-card click stream.
         */
        val itemView: ConstraintLayout by bind(R.id.id_anchor_workbrench_level_viewpager_item_view)
        val bgView: AlibabaImageView by bind(R.id.item_bg)
        val titleView: TextView by bind(R.id.item_title)
        val labelView: TextView by bind(R.id.item_label)
        val achieveView01: TextView by bind(R.id.item_achieve_01)
        val achieveView02: TextView by bind(R.id.item_achieve_02)
        val achieveView03: TextView by bind(R.id.item_achieve_03)
        val iconView: AlibabaImageView by bind(R.id.item_icon)
        val lockView: ImageView by bind(R.id.item_lock)
        val applyView: AlibabaImageView by bind(R.id.item_apply)
        val applyTitleView: TextView by bind(R.id.item_apply_text)
        val vipView: AlibabaImageView by bind(R.id.item_vip)
        /**
         * Scrolling tips text. bind sets its speed, color and text, and stops it when the text is
         * short.
         */
        val tipsView: AutoScrollTextView by bind(R.id.item_tips)
        val currentView: ImageView by bind(R.id.item_current)
    }
}
