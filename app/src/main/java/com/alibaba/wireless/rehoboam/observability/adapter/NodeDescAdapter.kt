/*
 * Lists nodes as name and description pairs in a RecyclerView, parsing each JSONArray element into
 * a NodeModel when its row is bound. There is no click handling and no update method, so the row
 * count follows whatever the shared array holds.
 */
package com.alibaba.wireless.rehoboam.observability.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.R
import com.alibaba.wireless.rehoboam.observability.dto.NodeModel

/**
 * mData is read on every count and bind, so outside changes appear only after the adapter is
 * notified.
 */
class NodeDescAdapter(private val mContext: Context?, private val mData:JSONArray):RecyclerView.Adapter<NodeDescAdapter.ViewHolder>() {


    class ViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView){
        private val tvNodeName:TextView?
        private val tvNodeDesc:TextView?

        init {
            tvNodeName = itemView.findViewById<View>(R.id.node_name_key) as? TextView
            tvNodeDesc = itemView.findViewById<View>(R.id.node_desc_value) as? TextView
        }

        /**
         * Both views are written on every bind, even with null values, so no text is left over
         * from a recycled row.
         */
        fun bindData(model: NodeModel?){
            val nodeDesc = model?.nodeDesc
            val nodeName = model?.nodeName
            tvNodeName?.setText(nodeName)
            tvNodeDesc?.setText(nodeDesc)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.layout_node_desc_item, parent,false)
        var  viewHolder = ViewHolder(view);
        return  viewHolder
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(JSON.parseObject(mData[position].toString(),NodeModel::class.java))
    }
}
