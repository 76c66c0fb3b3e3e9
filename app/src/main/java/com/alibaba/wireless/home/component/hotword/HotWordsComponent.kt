/*
 * Binds a NewHotWordsPOJO to a NewHotWordsView row of clickable words. createView builds the view
 * and keeps it in a lateinit field. bindData then styles that view from the static data, passes
 * the tracking objects on for exposure logging, hands over the word list, and installs a click
 * handler that navigates and logs the click. Because the field is lateinit, createView has to run
 * before bindData, or the first access throws.
 */
package com.alibaba.wireless.home.component.hotword

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.home.component.hotword.data.NewHotWordsPOJO
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.DensityUtil2
import java.util.HashMap

class HotWordsComponent(context: Context?) : RocUIComponent<NewHotWordsPOJO>(context) {

    private lateinit var hotWordsView: NewHotWordsView

    override fun getTransferClass(): Class<NewHotWordsPOJO> = NewHotWordsPOJO::class.java

    override fun bindData(data: Any?) {
        super.bindData(data)
        // Data of any other type is ignored after the base call, and the view keeps whatever it
        // showed before.
        if (data is NewHotWordsPOJO) {
            val pojo = data

            // White style is off when there is no static data. It chooses the white chip drawable
            // and white text for every word the view builds.
            val isWhiteStyle =
                    if (pojo.hotWordsStaticData != null)
                        pojo.hotWordsStaticData.isWhiteStyle
                    else false

            if (pojo.hotWordsStaticData != null) {
                val paddingTop = DensityUtil2.dipToPixel(0f) +
                        DensityUtil2.dipToPixel(pojo.hotWordsStaticData.paddingTop.toFloat())
                val paddingBottom = DensityUtil2.dipToPixel(pojo.hotWordsStaticData.paddingBottom.toFloat())

                // Only top and bottom padding come from data. Left and right keep the view's
                // current values, which its init sets to 9 dp.
                hotWordsView.setPadding(hotWordsView.paddingLeft, paddingTop,
                         hotWordsView.paddingRight, paddingBottom)

                // A non-blank image URL takes priority over the colour, and when both are blank
                // the background is left unchanged. Color.parseColor throws on a string that is
                // neither a #-hex value nor a known colour name.
                if (!pojo.hotWordsStaticData.backgroundImage.isNullOrBlank())
                    hotWordsView.setBackgroundUrl(pojo.hotWordsStaticData.backgroundImage)
                else if (!pojo.hotWordsStaticData.backgroundColor.isNullOrBlank())
                    hotWordsView.setBackgroundColor(Color.parseColor(pojo.hotWordsStaticData.backgroundColor))
            }

            val config = pojo.config
            // This stores the exposure strings on the view, where exposeAllWords reads them when
            // it builds its event.
            hotWordsView.setExposeData(config?.wapTrackInfo, config?.expoData, pojo.__aldTrack__)

            hotWordsView.setWord(pojo.config?.result, 1, isWhiteStyle)

            // The listener is replaced on every bind and captures this pojo, so each click reports
            // the config of the latest bind.
            hotWordsView.setTagClickListener { _, item ->
                val linkUrl = item?.getString("linkUrl")
                if (linkUrl != null) {
                    Navn.from().to(Uri.parse(linkUrl))
                }

                // The click event carries the word, the qpClickInfo from config when it is
                // present, and the spmd and expoData of the item's own trackInfo under the keys
                // spm-cnt and expoData.
                val map = HashMap<String, String>()

                val word = item.getString("word")
                map["clickWord"] = word

                val config = pojo.config
                if (config != null) {
                    val wapTrackInfo = config.wapTrackInfo
                    if (wapTrackInfo != null) {
                        val qpClickInfo = wapTrackInfo.getString("qpClickInfo")
                        if (qpClickInfo != null) {
                            map["clickInfo"] = qpClickInfo
                        }
                    }
                }

                val trackInfo = item.getJSONObject("trackInfo")
                if (trackInfo != null) {
                    val spmd = trackInfo.getString("spmd")
                    map["spm-cnt"] = spmd

                    val expoData = trackInfo.getString("expoData")
                    map["expoData"] = expoData
                }

                UTLog.pageButtonClickExt("homepage_hotwords_click", map)
            }
        }
    }

    /**
     * The returned view is also kept for bindData, and a second call replaces the stored
     * reference.
     */
    override fun createView(): View {
        hotWordsView = NewHotWordsView(mContext)
        return hotWordsView
    }
}
