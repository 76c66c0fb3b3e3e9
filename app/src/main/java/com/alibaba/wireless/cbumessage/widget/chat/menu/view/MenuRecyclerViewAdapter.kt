/*
 * Binds a list of menu items into grid cells that show an icon-font glyph and a name. A tap on a
 * cell becomes an "onClickMenu" event carrying the unique id and item code, posted on the cyber
 * context's event bus, followed by an optional listener callback. The caller supplies the data,
 * runtime context and unique id through setters. The click handler reads the runtime context with
 * a non-null assertion, so setRuntimeContext must be called before the user can tap.
 */
package com.alibaba.wireless.cbumessage.widget.chat.menu.view

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cbumessage.bean.SGUEvent
import com.alibaba.wireless.cbumessage.widget.chat.menu.bean.MessageMenuItem
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext
import com.alibaba.wireless.image.ImageService
import com.taobao.android.pelrito.DXRuntimeContext
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MsgLog
import com.taobao.uikit.extend.feature.view.TIconFontTextView
import service.ServiceLocator

class MenuRecyclerViewAdapter(private val mContext: Context?) :
    RecyclerView.Adapter<MenuRecyclerViewAdapter.MenuViewHolder>() {
    companion object {
        private const val TAG = "MenuRecyclerViewAdapter"
        private const val SPAN_COUNT = 5
    }
    /**
     * Starts as an empty list, so getItemCount returns 0 until setData supplies items.
     */
    private var data: List<MessageMenuItem>? = ArrayList()
    private val imageService: ImageService = ServiceLocator.get(ImageService::class.java)
    private val mInflater: LayoutInflater
    private var onMenuItemClickListener: OnMenuItemClickListener? = null
    private var runtimeContext: DXRuntimeContext? = null
    private var uniqueId: String? = null

    fun setRuntimeContext(runtimeContext: DXRuntimeContext?) {
        this.runtimeContext = runtimeContext
    }

    fun setUniqueId(uniqueId: String?) {
        this.uniqueId = uniqueId
    }

    override fun getItemCount(): Int {
        return data!!.size
    }
    init {
        mInflater = LayoutInflater.from(mContext)

    }

    /**
     * A null list is ignored and the previous items stay. This method does not notify the
     * RecyclerView, so the caller must call notifyDataSetChanged afterwards.
     */
    fun setData(data: List<MessageMenuItem>?) {
        if (data == null) {
            return
        }
        this.data = data
    }

    fun setOnMenuItemClickListener(onMenuItemClickListener: OnMenuItemClickListener?) {
        this.onMenuItemClickListener = onMenuItemClickListener
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = data!![position]

        try {
            // Resolves a string resource named "uik_icon_" plus the item's icon; for example, icon
            // "copy" looks up uik_icon_copy in the app package. getIdentifier returns 0 when no
            // such resource exists.
            var iconResId: Int = Env.getApplication().getResources().getIdentifier("uik_icon_" + item.icon, "string", Env.getApplication().getPackageName())
            if (iconResId == 0 ) {
                // 找不到对应图标时使用默认分享图标
                iconResId = Env.getApplication().getResources().getIdentifier("uik_icon_share", "string", Env.getApplication().getPackageName())
            }
            // The glyph text is set only when some id resolved, either the item's own icon or the
            // share fallback.
            if (Env.getApplication() != null && iconResId != 0) {
                holder.icon.text = Env.getApplication().getString(iconResId)
            }
        } catch (e: Exception) {
            // Any failure while resolving the icon is logged, and binding goes on so the name is
            // still shown.
            MsgLog.e(TAG, Log.getStackTraceString(e))
        }
        holder.text.text = item.name
        // The listener captures this position's item, so the posted code always matches the tapped
        // cell.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val s = SGUEvent()
                s.type = "native"
                s.action = "onClickMenu"
                val queryMenuData = JSONObject()
                queryMenuData.put("uniqueId", uniqueId)
                queryMenuData.put("code", item.code)
                s.data = queryMenuData
                // The event is posted only when the user context is a CyberDXUserContext;
                // otherwise only the listener below runs.
                if (runtimeContext!!.userContext is CyberDXUserContext) {
                    ((runtimeContext!!.getUserContext()) as CyberDXUserContext).cyberContext!!.eventBus
                        .post(s)
                }
                // The listener is notified after the event is posted.
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener!!.onMenuItemClick()
                }

            }
        })

    }

    /**
     * Each cell is inflated without attaching it to the parent; the RecyclerView attaches it
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val view: View = mInflater.inflate(R.layout.message_menu_item, parent, false)
        return MenuViewHolder(view)
    }

    interface OnMenuItemClickListener {
        fun onMenuItemClick()
    }

    /**
     * Looks up the text and icon views once per holder so that binds can reuse them.
     */
    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: TextView
        var icon: TIconFontTextView

        init {
            text = itemView.findViewById<View>(R.id.menu_item_text) as TextView
            icon = itemView.findViewById<View>(R.id.menu_item_icon) as TIconFontTextView
        }
    }
}
