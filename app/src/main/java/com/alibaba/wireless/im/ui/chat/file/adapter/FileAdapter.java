/*
 * RecyclerView adapter for a file browser. A folder row shows its child count and a folder icon; a
 * file row shows its formatted size, its modified date and an icon chosen from its name.
 * setFileList only replaces the list reference without notifying, so the caller must trigger a
 * refresh afterwards. Row taps are passed to the optional listener with the bound position and
 * File.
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

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {

    private Context mContext;
    /**
     * May become null through setFileList, in which case getItemCount reports 0.
     */
    List<File> fileList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;


    public FileAdapter(Context context) {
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
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        File file = fileList.get(position);
        holder.name.setText(file.getName());
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error, shown as zero. The count includes subfolders
            // and hidden entries.
            if (file.listFiles() != null) {

                holder.description.setText(file.listFiles().length + "个文件");
            } else {
                holder.description.setText("0个文件");
            }


            holder.icon.setImageDrawable(mContext.getDrawable(R.drawable.im_file_directory));

        } else {
            // Produces the formatted size, then a space, then the date from WWAliUtil.formatDate.
            holder.description.setText(FileUtil.formatFileSize(file.length())+" "+WWAliUtil.formatDate(file.lastModified()));
            FileUtil.setFileIcon(mContext, holder.icon, file.getName());

        }

        // The listener is looked up at click time, so one set after binding still applies. The
        // position is the one captured at bind time.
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
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_file, parent, false);
        return new FileViewHolder(view);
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
     * Holds the three views found once in layout_file.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView description;
        ImageView icon;

        public FileViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.file_name);
            description = itemView.findViewById(R.id.des);
            icon = itemView.findViewById(R.id.icon);

        }
    }
}
