/*
 * A UI component that shows the level grades as a paged Epoxy list. createView must run first,
 * because it inflates the layout, creates the controller and wires it to the RecyclerView.
 * bindData and invalidate later reach the controller and the RecyclerView through lateinit fields.
 * bindData turns the incoming LevelPOJO into the grade list plus the index of the current grade,
 * and hands both to the controller.
 */
package com.alibaba.wireless.anchor.feature.workbrench.level

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.feature.workbrench.level.data.LevelPOJO
import com.alibaba.wireless.anchor.feature.workbrench.level.data.ViewPagerData
import com.alibaba.wireless.belrevia.Dog
import com.alibaba.wireless.roc.component.RocUIComponent

import io.reactivex.disposables.CompositeDisposable

class LevelComponent(context: Context?) : RocUIComponent<LevelPOJO>(context) {

    companion object {
        init {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
        }
    }

    private var model: LevelPOJO.ModelDTO? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * This is set in createView, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewPagerController: ViewPagerController
    private lateinit var recyclerView: EpoxyRecyclerView

    override fun getTransferClass() = LevelPOJO::class.java

    override fun bindData(data: Any?) {
        super.bindData(data)
        // Null input keeps whatever the controller already shows. A value that is not a LevelPOJO
        // yields an empty grade list.
        data?: return
        model = (data as? LevelPOJO)?.model
        val grades = model?.grades ?: listOf()
        // The last grade flagged current wins, and 0 is the fallback. For flags [false, true,
        // true] the result is 2, and when all flags are false it is 0.
        val selectedIndex = grades.foldIndexed(0) { index, acc, levelItem ->
            when {
                levelItem.current -> index
                else -> acc
            }
        }
        viewPagerController.setData(ViewPagerData(grades, selectedIndex))
        viewPagerController.setData(ViewPagerData(grades, selectedIndex))
    }

    override fun createView(): View {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.anchor_workbrench_level_rv_component, null)
        recyclerView = view.findViewById(R.id.recycler_view)
        viewPagerController = ViewPagerController(mContext)
        recyclerView.setController(viewPagerController)

        val visibilityTracker = EpoxyVisibilityTracker()
        visibilityTracker.attach(recyclerView)

        // This sets a process-wide default, so every Carousel created afterwards snaps one page at
        // a time, not only the one in this component.
        Carousel.setDefaultGlobalSnapHelperFactory(object : Carousel.SnapHelperFactory() {
            init {
                Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
            }

            override fun buildSnapHelper(context: Context?): SnapHelper {
                return PagerSnapHelper()
            }
        })

        return view
    }

    fun invalidate() {
        recyclerView.requestModelBuild()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
