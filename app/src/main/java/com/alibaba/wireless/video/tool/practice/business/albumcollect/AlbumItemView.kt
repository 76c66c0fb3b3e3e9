/*
 * Builds one feed card as a vertical column: a rounded cover image, a bold white single-line title
 * and a gray single-line description. The views are created once in init, and bindData only fills
 * them from a bean, so the adapter can rebind one card to other data.
 */
package com.alibaba.wireless.video.tool.practice.business.albumcollect

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst
import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView

class AlbumItemView(context: Context)  : LinearLayout(context) {
      private lateinit var mCover: RoundedImageView
      private lateinit var mTitleView : TextView
      private lateinit var mDescView : TextView



    init{
        initView()
    }

    /**
     * Loads the cover URL through the ImageService from ServiceManager, then sets the two texts.
     */
    fun bindData(data: AlbumCollectBean){
        val imageService =
            ServiceManager.get<ImageService>(ImageService::class.java)
        imageService.bindImage(mCover,data.coverUrl)
        mTitleView.setText(data.title)
        mDescView.setText(data.desc)
    }


    private fun initView(){
        orientation = VERTICAL
        addCover()
        addTitle()
        addDesc()
    }

    private fun addCover(){
        mCover = RoundedImageView(context)
        mCover.setCornerRadius(UIConst.dp6)
        mCover.scaleType = ImageView.ScaleType.CENTER
        // Half of the screen width left after three 10dp gaps. With a 1080px screen and dp10 of
        // 30px, that is (1080 - 90) / 2 = 495px, at a fixed dp300 height.
        val itemWidth = (UIConst.SCREEN_WIDTH - UIConst.dp10*3)/2
        addView(mCover,itemWidth,UIConst.dp300)
    }

    private fun addTitle(){
        mTitleView = TextView(context)
        mTitleView.setTextColor(Color.WHITE)
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f)
        val paint = mTitleView.getPaint()
        paint.isFakeBoldText = true
        // Limits the title to one line so long titles do not change the card's height.
        mTitleView.setSingleLine()

        val lp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.topMargin = UIConst.dp12
        lp.leftMargin = UIConst.dp10
        addView(mTitleView,lp)
    }

    private fun addDesc(){
        mDescView = TextView(context)
        mDescView.setTextColor(UIConst.color_D3D3D3)
        mDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f)
        mDescView.setSingleLine()

        val lp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Sits 4dp below the title and shares its 10dp left inset.
        lp.topMargin = UIConst.dp4
        lp.leftMargin = UIConst.dp10
        addView(mDescView,lp)
    }

}
