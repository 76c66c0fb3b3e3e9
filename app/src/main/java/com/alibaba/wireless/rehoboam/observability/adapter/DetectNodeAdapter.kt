/*
 * Shows a JSONArray of nodes in a RecyclerView. Each row gets a state icon, a name and a link
 * icon, and row clicks go to a NodeClickListener. Each bind parses the element at that position
 * into a NodeModel, and updateData replaces the contents in place and then redraws every row.
 */
package com.alibaba.wireless.rehoboam.observability.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.R
import com.alibaba.wireless.rehoboam.observability.dto.NodeModel

/**
 * The array passed in is held and changed in place, so the caller and getData share the same
 * instance.
 */
class DetectNodeAdapter(private val mContext: Context?, private var mData:JSONArray):RecyclerView.Adapter<DetectNodeAdapter.ViewHolder>() {

    /**
     * This must be set before the RecyclerView creates any holder, because onCreateViewHolder
     * reads it and reading a lateinit before it is assigned throws.
     */
    private lateinit var mNodeClickListener:NodeClickListener
    fun setNodeClickListener(listener: NodeClickListener){
        this.mNodeClickListener = listener
    }

    fun getData():JSONArray{
        return mData;
    }

    /**
     * Clears and refills the existing array instead of swapping the reference, then redraws all
     * rows because no change range is computed.
     */
    fun updateData(data: JSONArray){
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Each holder keeps the listener it was built with, so a listener set later reaches only
     * holders created after that.
     */
    class ViewHolder(itemView: View, private var mListener: NodeClickListener) :RecyclerView.ViewHolder(itemView){
        private var ivNodeState:ImageView? = null
        private var tvNodeName:TextView? = null
        private var ivNodeLink:ImageView? = null

        init {

            ivNodeState = itemView.findViewById<View>(R.id.node_state) as? ImageView
            tvNodeName = itemView.findViewById<View>(R.id.node_name) as? TextView
            ivNodeLink = itemView.findViewById<View>(R.id.node_link) as? ImageView
        }

        /**
         * A null model or null field leaves the matching view unchanged, so a recycled row keeps
         * the previous item's icon or name.
         */
        fun bindData(model:NodeModel?, showLink:Boolean){
            val nodeName = model?.nodeName

            val nodeState = model?.nodeState
            if(nodeState != null){
                if(nodeState){
                    ivNodeState?.setImageResource(R.drawable.node_state_checked)
                }else {
                    ivNodeState?.setImageResource(R.drawable.node_state_uncheck)
                }
            }
            if(nodeName != null) tvNodeName?.setText(nodeName)

            // The position is read when the click happens, not at bind time, so it follows later
            // moves of the row.
            itemView.setOnClickListener { mListener.onNodeClick(it, adapterPosition) }

            ivNodeLink?.visibility = if(showLink){View.VISIBLE}else{View.GONE}

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.layout_observable_node_item, parent,false)
        var  viewHolder = ViewHolder(view, mNodeClickListener)
        return  viewHolder
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Each element is turned into JSON text and parsed into a new NodeModel on every bind. With
     * three items, positions 0 and 1 get showLink true and position 2 gets false.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // every item except the last one shows the link to the next node
        holder.bindData(JSON.parseObject(mData[position].toString(), NodeModel::class.java), position != mData.lastIndex)

    }
    interface NodeClickListener{
        fun onNodeClick(view: View, position: Int)
    }
}
