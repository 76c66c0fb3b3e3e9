/*
 * Shows a skeleton image while the list view model's item list is null or empty and hides it once
 * items arrive. bind returns null unless the activity holds that view as an ImageView, then wires
 * it to the activity-scoped view model.
 */
package com.alibaba.wireless.newdetailv3.viewbinding

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import com.alibaba.wireless.R
import com.alibaba.wireless.newdetailv3.model.NewDListViewModel

/**
 * 加载骨架屏
 */
class LoadingSkeletonBinding(
    val lifecycleOwner: LifecycleOwner,
    val skeletonView: ImageView,
    model: NewDListViewModel,
) {

    init {
        // Shown before the first emission, so the skeleton covers the page until the observer
        // first runs.
        skeletonView.visibility = View.VISIBLE

        // 列表为空时显示骨架屏，有数据后隐藏
        model.itemListLive.observe(lifecycleOwner) { data ->
            setLoadingVisible(this, data.isNullOrEmpty())
        }
    }

    companion object {

        fun bind(activity: FragmentActivity): LoadingSkeletonBinding? {
            // 骨架屏图片
            val loadingLayout = activity.findViewById<View>(R.id.nd_loading_skeleton) as? ImageView ?: return null
            return LoadingSkeletonBinding(
                activity,
                loadingLayout,
                ViewModelProviders.of(
                    activity,
                ).get(NewDListViewModel::class.java),
            )
        }

        private fun setLoadingVisible(binding: LoadingSkeletonBinding, isLoading: Boolean) {
            // GONE, not INVISIBLE, so the hidden skeleton takes no layout space.
            binding.skeletonView.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }
}
