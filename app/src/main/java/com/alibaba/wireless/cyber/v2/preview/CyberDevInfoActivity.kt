/*
 * Shows a searchable list of info entries and lets buttons switch between several data sources.
 * Each button passes a list to changeData, which stores it in currentFullInfos, hands it to the
 * adapter and scrolls to the top. The search box's watcher filters currentFullInfos on every text
 * change and gives the adapter either the full list or a filtered copy. currentFullInfos itself is
 * only replaced by changeData or the initial load, so a filter never loses entries.
 */
package com.alibaba.wireless.cyber.v2.preview

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.common.StatusBarUtil
import java.util.LinkedList

class CyberDevInfoActivity : FragmentActivity() {

    private lateinit var cyberDevInfosList: RecyclerView
    private lateinit var etSearch: EditText
    /**
     * Receives lists only through update, either currentFullInfos or a freshly built filtered
     * list.
     */
    private val adapter = DevInfoAdapter()

    /**
     * Unfiltered entries of the current source, which every search filters from.
     */
    private val currentFullInfos = LinkedList<CyberDevInfo>()

    fun changeData(data: LinkedList<CyberDevInfo>) {
        // Clearing the search text fires the watcher's empty-text branch, which shows the old
        // currentFullInfos; the update below then replaces that with the new source, unfiltered.
        etSearch.setText("")
        currentFullInfos.clear()
        // Copies the entries into this activity's own list instead of keeping the caller's list
        // object.
        currentFullInfos.addAll(data)
        adapter.update(currentFullInfos)
        cyberDevInfosList.scrollToPosition(0)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_cyber_dev_info)

        // The status bar colour is changed only when the utility reports the status bar as
        // enabled.
        if (StatusBarUtil.isStatusBarEnabled(this)) {
            StatusBarUtil.setStatusBarColor(this, Color.parseColor("#eeeeee"))
        }
        cyberDevInfosList = findViewById(R.id.list_infos)
        cyberDevInfosList.layoutManager = LinearLayoutManager(this)
        cyberDevInfosList.adapter = adapter
        // Starts on the same source as the first button, with no search text yet.
        currentFullInfos.addAll(CyberDevInfoCollection.devInfo)
        adapter.update(currentFullInfos)
        findViewById<TextView>(R.id.btn_dev_info).setOnClickListener {
            changeData(CyberDevInfoCollection.devInfo)
        }
        findViewById<TextView>(R.id.btn_preset_template).setOnClickListener {
            changeData(CyberDevInfoCollection.presetTemplate)
        }
        findViewById<TextView>(R.id.btn_download_template).setOnClickListener {
            changeData(CyberDevInfoCollection.downloadTemplate)
        }
        findViewById<TextView>(R.id.btn_register_event).setOnClickListener {
            changeData(DXPreviewRegistry.getEventHandlerRegistryInfo())
        }
        findViewById<TextView>(R.id.btn_register_expression).setOnClickListener {
            changeData(DXPreviewRegistry.getDataParserRegistry())
        }
        findViewById<TextView>(R.id.btn_register_widget).setOnClickListener {
            changeData(DXPreviewRegistry.getWidgetRegistryInfo())
        }
        findViewById<TextView>(R.id.btn_register_ability).setOnClickListener {
            changeData(DXPreviewRegistry.getAtomicAbilityRegistryInfo())
        }
        findViewById<TextView>(R.id.btn_register_native_component).setOnClickListener {
            changeData(CyberDevInfoCollection.nativeComponent)
        }

        // Assigned after the button listeners are set; changeData reads it only on a click, which
        // comes after onCreate returns.
        etSearch = findViewById(R.id.et_search)
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null or empty query shows the whole current source again.
                if (s.isNullOrEmpty()) {
                    // 清空搜索，刷新显示全部数据
                    adapter.update(currentFullInfos)
                    cyberDevInfosList.scrollToPosition(0)
                    return
                }


                // Lowercased once and used only for the pair check; the title check uses
                // ignoreCase instead. For example, typing "Btn" matches the title "myBTN" or a
                // pair value "btn_ok".
                val searchKey = s.toString().lowercase()
                // 遍历过滤出符合条件的结果
                val filteredList = LinkedList<CyberDevInfo>()
                for (info in currentFullInfos) {
                    // 规则 1：标题包含搜索关键字
                    if (info.title.contains(s, ignoreCase = true)) {
                        filteredList.add(info)
                        // Skips the pair check so an entry that matches both rules is added only
                        // once.
                        continue
                    }
                    // 规则 2：键值对中包含搜索关键字 (Key 或 Value)
                    val hasMatchPair = info.info.any { pair ->
                        pair.first.lowercase().contains(searchKey) ||
                                pair.second.lowercase().contains(searchKey)
                    }
                    // Entries that match neither rule are left out; an empty result gives an empty
                    // list.
                    if (hasMatchPair) {
                        filteredList.add(info)
                    }
                }
                // 通知列表更新
                adapter.update(filteredList)
                cyberDevInfosList.scrollToPosition(0)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }
}
