/*
 * Lists groups by name, showing a check mark on those marked as chosen. A tap on a row is reported
 * to the Handler given at construction, and the adapter changes no state itself. Each tap posts a
 * message with what set to 0x1101 and the group id as obj. The handler's owner decides how the
 * choice changes, then supplies an updated list through setList and refreshes. The adapter holds
 * the list only by reference and never modifies the GroupInfo objects.
 */
package com.alibaba.wireless.wangwang.ui2.detail.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.wangwang.ui2.group.GroupInfo;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class GroupAdapter extends AliRecyclerAdapter {

    /**
     * Message code placed in what. The receiving handler must test for this same value.
     */
    private static final int GROUP_MODIFYED = 0x1101;
    private Context mContext;
    private Handler mHandler;
    private List<GroupInfo> list;

    static {
        ReportUtil.addClassCallTime(-1449730044);
    }

    public GroupAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }
    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wave_group_list_item, parent, false);
        return new GroupVH(view);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, int position) {
        GroupVH vh = (GroupVH) holder;
        final GroupInfo item = getItem(position);
        // A null item, which comes from a position past the end of the list, leaves the row as it
        // was last bound.
        if(item != null) {
            vh.groupName.setText(item.getGroupName());
            // Both visibilities are set because rows are recycled. Otherwise a row that was once
            // checked would keep showing the mark.
            if(item.isGroupChecked()) {
                vh.groupChoosed.setVisibility(View.VISIBLE);
            } else {
                vh.groupChoosed.setVisibility(View.GONE);
            }
            vh.groupItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Message.obtain takes a message from the shared pool. sendMessage queues it,
                    // so the handler runs it later on its looper, not inside this click.
                    Message msg = Message.obtain();
                    msg.what = GROUP_MODIFYED;
                    // The id is read from the captured final item, so each row reports its own
                    // group even after recycling rebinds the listener.
                    msg.obj = item.getGroupId();
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    public static class GroupVH extends AliViewHolder {
        private RelativeLayout groupItem;
        private TextView groupName;
        private ImageView groupChoosed;
        private View devideLine;

        static {
            ReportUtil.addClassCallTime(-165093199);
        }

        public GroupVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            groupItem = (RelativeLayout) itemView.findViewById(R.id.group_item);
            groupName = (TextView) itemView.findViewById(R.id.group_name);
            groupChoosed = (ImageView) itemView.findViewById(R.id.group_check);
            devideLine =  itemView.findViewById(R.id.devide_line);
        }
    }


    @Override
    public int getDataItemCount() {
        // Zero when no list has been set.
        return list == null ? 0 : list.size();
    }

    public void setList(List<GroupInfo> list) {
        this.list = list;
    }

    public GroupInfo getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }
}
