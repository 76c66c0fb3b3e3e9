/*
 * Extends AlbumGridFragment only to paint both the grid and its root view black, after the base
 * class has built the view.
 */
package com.alibaba.wireless.mediabrowser.page.gallery.custom

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.page.gallery.fragment.AlbumGridFragment

@Keep
class CamAlbumGridFragment : AlbumGridFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If R.id.grid is missing or is not a RecyclerView, the cast gives null and only the root
        // view turns black.
        val grid = view.findViewById<View>(R.id.grid) as? RecyclerView
        grid?.setBackgroundColor(Color.BLACK)
        view.setBackgroundColor(Color.BLACK)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
