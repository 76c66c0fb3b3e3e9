/*
 * Collapsible header that shows a scrolling instruction script and hides itself when there is no
 * script text. On creation it reads a cached script.json from FileUtils.dir. If that is empty, it
 * requests the script over Mtop, passing the current offer id when one exists. A successful
 * response is posted through Handler_, where its text is appended to the view and written back to
 * the cache. Close and open buttons swap which one is visible, show or hide the script panel, and
 * record a click event.
 */
package com.alibaba.wireless.video.tool.practice.business.instruction

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.video.tool.practice.business.offer.OfferStore
import com.alibaba.wireless.video.tool.practice.business.script.ScriptBaseInfo
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst
import com.alibaba.wireless.video.tool.practice.common.utils.FileUtils
import com.alibaba.wireless.video.tool.practice.common.view.AutoScrollView

class VideoInstructionHeaderView @JvmOverloads constructor(
    context: Context
) : FrameLayout(context) {

    /**
     * Both view references are assigned by initView during init and stay null before that.
     */
    private var autoScrollView: AutoScrollView? = null
    private var instructionContent: TextView? = null

    init {
        initView()
        // Use the cached script if there is one, otherwise fetch it
        val dir = FileUtils.dir
        val scripts = FileUtils.readStringFromFile("""${dir.absolutePath}/script.json""")
        // TextUtils.isEmpty is true for both null and "", so a missing or empty cache leads to a
        // network fetch.
        if (TextUtils.isEmpty(scripts)) {
            initData()
        } else {
            setScriptText(scripts)
        }
    }

    private fun initView() {
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = mInflater.inflate(R.layout.shortvideo_instruction_header_layout, null, false)
        val layoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = UIConst.dp25
        val instructionLayout = view.findViewById<LinearLayout>(R.id.instruction_layout)
        instructionContent = view.findViewById(R.id.instruction_content)

        val openBtn = view.findViewById<ImageView>(R.id.bt_open)
        val closeBtn = view.findViewById<ImageView>(R.id.bt_close)
        autoScrollView = view.findViewById(R.id.autoScrollView)
        autoScrollView?.setAutoToScroll(true)
        autoScrollView?.setFistTimeScroll(100)
        autoScrollView?.setScrollRate(20)
        autoScrollView?.setScrollLoop(true)

        closeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The two buttons swap visibility, so only one of them shows at a time.
                instructionLayout.visibility = View.GONE
                openBtn.visibility = View.VISIBLE
                autoScrollView?.stopNestedScroll()
                DataTrack.getInstance().viewClick("ShortVideoTool", "videotemplate_shooting_ScrollingScript_Close_Click")
            }
        })

        openBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                instructionLayout.visibility = View.VISIBLE
                openBtn.visibility = View.GONE
                // Reopening the panel returns the script to its top.
                autoScrollView?.setScrolledToTop(true)
                DataTrack.getInstance().viewClick("ShortVideoTool", "videotemplate_shooting_ScrollingScript_Open_Click")
            }
        })

        this.addView(view, layoutParams)
    }

    fun setInstructionContent(content: String?) {
        // Unlike setScriptText, this replaces the text instead of appending to it. The !! depends
        // on initView having found the view.
        instructionContent!!.text = content
    }

    private fun initData() {
        val api = MtopApi()
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponent"
        api.VERSION = "1.0"
        api.NEED_SESSION = false
        api.NEED_ECODE = false
        api.put("cid", "intelligentTextMaService:intelligentTextMaService")
        api.put("methodName", "execute")

        val params = HashMap<String, Any>()
        // Without offer info, the params map is sent empty.
        if (null != OfferStore.getInstance().offerInfo) {
            params["offerId"] = OfferStore.getInstance().offerInfo.offerId
        }
        api.put("params", params)
        val request = NetRequest(api, MtopResponseData::class.java)
        val netService = ServiceManager.get<NetService>(NetService::class.java)
        // The response is handled by InitDataListener, which passes the view updates on through
        // Handler_.
        netService.asynConnect(request, InitDataListener())
    }

    private fun setScriptText(scripts: String) {
        val baseInfo: ScriptBaseInfo? = JSON.parseObject(scripts, ScriptBaseInfo::class.java)
        if (null != baseInfo) {
            // Elvis binds tighter than the comparison, so a null longText or data counts as size 0
            // and is skipped.
            if (baseInfo.longText?.data?.size ?: 0 > 0) {
                for (bean in baseInfo.longText!!.data) {
                    // Each entry's text is appended with no separator, so text already present
                    // stays in front of it.
                    instructionContent?.append(bean.text)
                }
            }
        }
        // This also covers a null parse result. For example, a cached or fetched script with no
        // longText entries leaves the text empty, and the whole header is set to GONE.
        if (TextUtils.isEmpty(instructionContent?.text)) {
            this.visibility = View.GONE
        }
    }

    private inner class InitDataListener : NetDataListener {

        override fun onProgress(p0: String?, p1: Int, p2: Int) {}

        override fun onDataArrive(netResult: NetResult?) {
            try {
                if (null != netResult) {
                    // Both the transport and the API have to report success. If either does not,
                    // setScriptText never runs and the header stays visible with no text.
                    if (netResult.isSuccess && netResult.isApiSuccess) {
                        val responseData: MtopResponseData? = netResult.data as? MtopResponseData
                        var scripts = ""
                        if (null != responseData) {
                            // The model's string form is the script JSON, which is parsed and
                            // cached unchanged.
                            scripts = responseData.model?.toString() ?: ""
                        }

                        // The parsing and view update are passed to Handler_ rather than done in
                        // this callback.
                        Handler_.getInstance().post(ScriptRunnable(scripts))
                    }
                }
            } catch (e: Exception) {
                // Any exception from the response handling is printed and swallowed, so the header
                // keeps whatever it showed before.
                e.printStackTrace()
            }
        }

        inner class ScriptRunnable(scripts: String) : Runnable {
            public var scripts: String = scripts
            override fun run() {
                setScriptText(scripts)
                // The cache is written even when the script is an empty string. An empty file
                // makes the next construction fetch again.
                FileUtils.saveToSDCard(context, "script.json", scripts)
            }

        }
    }
}
