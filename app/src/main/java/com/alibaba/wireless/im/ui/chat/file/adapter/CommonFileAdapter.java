/*
 * RecyclerView adapter that lists files and folders for the chat file picker. A folder row shows
 * its child count and a folder icon. A file row shows its size, a source label taken from its
 * parent directory, its modified date, and an icon for its type. setFileList only swaps the list
 * reference, so the caller must notify the adapter afterwards for the rows to change. Row taps are
 * forwarded to the listener with the position and File.
 */
package com.alibaba.wireless.im.ui.chat.file.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.ui.chat.file.util.FileUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommonFileAdapter extends RecyclerView.Adapter<CommonFileAdapter.CommonFileViewHolder> {

    private Context mContext;
    /**
     * setFileList may store null here; getItemCount then reports 0 rows rather than throwing.
     */
    List<File> fileList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;


    public CommonFileAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        if (fileList != null) {
            return fileList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonFileViewHolder holder, int position) {
        File file = fileList.get(position);
        holder.name.setText(file.getName());
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error, which is shown as zero. The count includes
            // subfolders and hidden entries.
            if (file.listFiles() != null) {

                holder.description.setText(file.listFiles().length + "个文件");
            } else {
                holder.description.setText("0个文件");
            }


            holder.icon.setImageDrawable(mContext.getDrawable(R.drawable.im_file_directory));

        } else {
            String source;



            // An exact string match on the parent path: any other location, including the same
            // folder written differently, gets the unknown label. The file must have a parent,
            // because a switch on a null String throws NullPointerException.
            switch (file.getParent()) {
                case "/storage/emulated/0/DingTalk":
                    source = "钉钉";
                    break;
                case "/storage/emulated/0/Download/WeiXin":
                    source = "微信";
                    break;
                case "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv":
                    source = "QQ";
                    break;
                default:
                    source = "未知";
                    break;
            }

            // Size, a space, the source label and the date are concatenated, with no separator
            // between source and date.
            holder.description.setText(FileUtil.formatFileSize(file.length())+" "+source+WWAliUtil.formatDate(file.lastModified()));
            FileUtil.setFileIcon(mContext, holder.icon, file.getName());

        }

        // The listener is read at click time, so setting it after binding still takes effect. The
        // position is the one captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, file);
                }
            }
        });

    }

    @NonNull
    @Override
    public CommonFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_file, parent, false);
        return new CommonFileViewHolder(view);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setFileList(List<File> fileList) {
        this.fileList = fileList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, File file);
    }


    /**
     * Caches the name, description and icon views of layout_file so binding does not search the
     * row again.
     */
    public static class CommonFileViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView description;
        ImageView icon;

        public CommonFileViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.file_name);
            description = itemView.findViewById(R.id.des);
            icon = itemView.findViewById(R.id.icon);

        }
    }
}
