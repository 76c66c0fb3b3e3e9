/*
 * Runs a fixed sequence of health checks and shows the results as a row of nodes above a
 * two-column description grid, both seeded from the same asset JSON. The start button calls
 * detectMultiNode, which asks BUFSCollector about each stage and writes each success flag into a
 * fresh copy of that JSON as nodeState. It also records the DetectState objects in
 * mDetectStateList in matching order and passes the array to the node adapter. Tapping a node
 * shows the recorded detail text, which the JSON button can pretty-print and a long press copies
 * to the clipboard.
 */
package com.alibaba.wireless.rehoboam.observability.page

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.serializer.SerializerFeature
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.rehoboam.observability.ability.BUFSCollector
import com.alibaba.wireless.rehoboam.observability.ability.DetectState
import com.alibaba.wireless.rehoboam.observability.adapter.DetectNodeAdapter
import com.alibaba.wireless.rehoboam.observability.adapter.NodeDescAdapter
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.IoUtils
import com.alibaba.wireless.util.ToastUtils

import java.io.IOException

class ObservableFragment : Fragment(), View.OnClickListener, DetectNodeAdapter.NodeClickListener {

    private var mBtnDetectStart: Button? = null
    private var mBtnJsonPretty: Button? = null

    private lateinit var mDetectNodeAdapter: DetectNodeAdapter
    private lateinit var mDetectNodeList: RecyclerView

    private lateinit var mNodeDescAdapter: NodeDescAdapter
    private lateinit var mNodeDescList: RecyclerView
    private lateinit var mTvNodeInfo: TextView

    /**
     * Filled only by detectMultiNode, with one DetectState per node in the same order as JSON
     * entries 0 to 5. onNodeClick reads it by adapter position, so it stays empty until the first
     * detection run.
     */
    private val mDetectStateList = mutableListOf<DetectState>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "1",
                arrayOf<Any?>(this, inflater, container, savedInstanceState)
            ) as View?
        }
        // Inflated without attaching, since the fragment manager adds the returned view; if the
        // root is not a ViewGroup the cast yields null and initView fails on its non-null
        // assertion.
        val rootView = inflater.inflate(R.layout.fragment_observable, container, false) as? ViewGroup
        initView(rootView)
        return rootView
    }

    companion object {

        private var surgeonFlag: ISurgeon? = null

        @JvmStatic
        fun newInstance(): ObservableFragment {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as ObservableFragment
            }
            val args = Bundle().apply {
            }

            val fragment = ObservableFragment().apply {
                arguments = args
            }
            return fragment
        }
    }

    /**
     * 初始化视图
     */
    private fun initView(viewGroup: ViewGroup?) {

        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, viewGroup))
            return
        }

        mBtnDetectStart = viewGroup!!.findViewById(R.id.btn_start_detect)
        mBtnDetectStart!!.setOnClickListener(this)


        mDetectNodeList = viewGroup.findViewById(R.id.rv_detect_node_list);
        val lm = LinearLayoutManager(context);
        lm.orientation = LinearLayoutManager.HORIZONTAL
        mDetectNodeList.layoutManager = lm;
        // Each adapter gets its own parse of the asset from initStateData, so the node list and
        // the description grid do not share JSONArray instances.
        mDetectNodeAdapter = DetectNodeAdapter(context, initStateData())
        mDetectNodeAdapter.setNodeClickListener(this)
        mDetectNodeList.adapter = mDetectNodeAdapter


        mNodeDescList = viewGroup.findViewById(R.id.rv_node_desc_list)
        mNodeDescList.layoutManager = GridLayoutManager(context, 2)
        mNodeDescAdapter = NodeDescAdapter(context, initStateData())
        mNodeDescList.adapter = mNodeDescAdapter


        mBtnJsonPretty = viewGroup.findViewById(R.id.btn_json_pretty)
        mBtnJsonPretty!!.setOnClickListener(this)
        mTvNodeInfo = viewGroup.findViewById(R.id.tv_node_info)
        mTvNodeInfo.setOnLongClickListener OnLongClickListener@{ v ->
            if (InstrumentAPI.support(surgeonFlag, "11")) {
                return@OnLongClickListener surgeonFlag!!.`surgeon$dispatch`(
                    "11",
                    arrayOf<Any?>(this@ObservableFragment, v)
                ) as Boolean
            }
            val context = AppUtil.getApplication().applicationContext
            val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies whatever the info view shows at that moment, raw or already pretty-printed.
            cmb.primaryClip = ClipData.newPlainText("nodeContent", mTvNodeInfo.text)
            ToastUtils.showToastSafe(0, "已复制", true)
            // Returning true consumes the long press so no click handling follows.
            true
        }
    }

    override fun onClick(v: View?) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, v))
            return
        }
        when (v?.id) {
            R.id.btn_start_detect -> {
                // Each press re-runs all checks and hands the new array, with its nodeState flags,
                // to the node list adapter.
                val detectData = detectMultiNode()
                mDetectNodeAdapter.updateData(detectData)
            }

            R.id.btn_json_pretty -> {
                val nodeContent = mTvNodeInfo.text
                // TextView.text is a CharSequence, and the safe cast gives null for non-String
                // text such as a span. Null counts as empty, so only plain String content is
                // formatted.
                if (TextUtils.isEmpty(nodeContent as? String)) {
                    return
                }
                mTvNodeInfo.text = formatJson(nodeContent as String)
            }
        }
    }

    override fun onNodeClick(view: View, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, view, position))
            return
        }
        if (mDetectStateList.isEmpty()) {
            ToastUtils.showToastSafe(0, "请先进行检测", true)
            return
        }
        // Positions outside the list are ignored; with six recorded states, position 6 or -1
        // leaves the text unchanged.
        if (position >= 0 && position < mDetectStateList.size) {
            mTvNodeInfo.text = mDetectStateList[position].detectContent
            // Node 1 shows the collector's final register configuration instead of the text stored
            // in its DetectState.
            if (position == 1) {
                mTvNodeInfo.text = BUFSCollector.getFinalRegisterConfig().toString()
            }
        }
    }

    /**
     * 多节点检测
     */
    private fun detectMultiNode(): JSONArray {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            return surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any?>(this)) as JSONArray
        }
        // 重新生成数据
        val dataArray = JSON.parseArray(getMappingFromAssets())!!
        // Cleared before refilling so repeated runs do not append past index 5; the add order
        // below must match the JSON indices that onNodeClick relies on.
        mDetectStateList.clear()
        val collector = BUFSCollector
        // 配置下发
        val deliverState: DetectState = collector.detectConfigDeliverState()
        dataArray.getJSONObject(0).put("nodeState", deliverState.isSuccess)
        mDetectStateList.add(deliverState)
        // 配置注册
        val registerState: DetectState = collector.detectConfigRegisterState()
        dataArray.getJSONObject(1).put("nodeState", registerState.isSuccess)
        mDetectStateList.add(registerState)
        // 数据中心表创建
        val dataCreateState: DetectState = collector.detectDBTableCreateState()
        dataArray.getJSONObject(2).put("nodeState", dataCreateState.isSuccess)
        mDetectStateList.add(dataCreateState)
        // 第 4 个节点沿用表创建的检测结果
        dataArray.getJSONObject(3).put("nodeState", dataCreateState.isSuccess)
        mDetectStateList.add(dataCreateState)
        // MNN基础库完整性
        val mnnBaseLibState: DetectState = collector.detectMNNBaseLibIntegrity()
        dataArray.getJSONObject(4).put("nodeState", mnnBaseLibState.isSuccess)
        mDetectStateList.add(mnnBaseLibState)
        // 计算脚本模块
        val computeScriptState: DetectState = collector.detectComputeScriptState()
        dataArray.getJSONObject(5).put("nodeState", computeScriptState.isSuccess)
        mDetectStateList.add(computeScriptState)
        return dataArray
    }

    private fun formatJson(jsonStr: String): String {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            return surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, jsonStr)) as String
        }
        try {
            // Only text that parses as a JSON object is reformatted; any exception from parsing or
            // serializing is caught and the input is returned unchanged.
            val json = JSON.parseObject(jsonStr)
            return JSON.toJSONString(json, SerializerFeature.PrettyFormat)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonStr
    }

    private fun getMappingFromAssets(): String {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            return surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as String
        }
        val assetManager = AppUtil.getApplication().assets
        var mapping = ""
        try {
            // Read from the app's assets; on IOException the method returns an empty string, which
            // the callers then hand to JSON.parseArray.
            val inputStream = assetManager.open("externalConfig/nodeDataMode.json")
            mapping = IoUtils.readStreamToString(inputStream)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return mapping
    }


    private fun initStateData(): JSONArray {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as JSONArray
        }
        // Parses the asset again on every call, returning a new array each time.
        return JSON.parseArray(getMappingFromAssets())
    }

}
