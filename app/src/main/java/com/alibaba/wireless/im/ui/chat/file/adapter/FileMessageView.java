/*
 * Renders a file message row in the chat message flow and wires up its edit button, while
 * FilePresenter handles taps on the bubble itself. componentWillMount must run before any bind,
 * because it creates the helper and the presenter that later calls rely on. Each bind fills a
 * recycled FileMessageViewHolder with the file's name, size and type icon, and shows upload
 * progress. It shows an edit button only for Office-type extensions. That button opens the edit
 * screen with a file id, which getFileIdFromMessageVO digs out of the origin message's JSON.
 */
package com.alibaba.wireless.im.ui.chat.file.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.im.ui.chat.file.util.FileTransferViewHelper;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.filetransfer.filetransferdetail.FileTransferDetailEditActivity;
import com.taobao.message.filetransfer.message.File;
import com.alibaba.mobileim.fundamental.widget.SectorProgressWheel;

import java.util.regex.Pattern;

/**
 * Registered under NAME so the message flow can find this view; the two strings must stay equal.
 */
@Keep
@ExportComponent(name = "component.message.flowItem.file",preload = true, register = true)
public class FileMessageView extends BizMessageView<File, FileMessageView.FileMessageViewHolder> {

    private String TAG = "FileMessageView";
    /**
     * component name
     */
    public static final String NAME = "component.message.flowItem.file";
    /**
     * Attaches the shared event listeners to each row in onBindContentHolder; it stays null until
     * componentWillMount runs, so binding before mounting would throw.
     */
    private MessageViewHelper helper;
    /**
     * Handed to the container through getPresenterImpl, which returns null until the first
     * componentWillMount.
     */
    private FilePresenter mFilePresenter;

    public FileMessageView(){
        // Read state is not marked when the item is shown; FilePresenter marks it remotely only
        // when a finished, normal-status file is clicked.
        setMarkReadAuto(false);
    }

    /**
     * get file id from MessageVO
     */
    public static Long getFileIdFromMessageVO(MessageVO<File> messageVO) {
        // With a null message or origin message, nothing is parsed and the method returns null.
        if (messageVO != null && messageVO.originMessage != null) {
            try {
                // Round-trips the origin message through JSON, so only fields fastjson serializes
                // are visible here.
                com.alibaba.fastjson.JSONObject jsonMsg = com.alibaba.fastjson.JSON.parseObject(
                    JSON.toJSONString(messageVO.originMessage)
                );
                if (jsonMsg != null) {
                    // The id is read from the path originalData.fileMeta.id, and each missing
                    // level ends in null.
                    JSONObject originalData = jsonMsg.getJSONObject("originalData");
                    if (originalData != null) {
                        JSONObject fileMeta = originalData.getJSONObject("fileMeta");
                        if (fileMeta != null) {
                            Object fileId = fileMeta.get("id");
                            // fastjson gives small whole numbers as Integer and larger ones as
                            // Long, so both are widened. For example, an id of 12345 arrives as an
                            // Integer and returns 12345L. Any other type falls through to null.
                            if (fileId instanceof Long) {
                                return (Long) fileId;
                            } else if (fileId instanceof Integer) {
                                return ((Integer) fileId).longValue();
                            } else if (fileId instanceof String) {
                                // A string that is not a number, such as "abc", throws
                                // NumberFormatException, which the catch below turns into a log
                                // line and a null result.
                                return Long.parseLong((String) fileId);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Every failure is logged and swallowed, so callers only ever see null.
                Log.e("FileMessageView", "Error getting file id: " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * setFileEditVisible
     * @param context
     * @param filePreview
     * @param fileEdit
     * @param visibility true: 加入编辑按钮，这时filePreview与fileEdit平分剩余空间，
     *                   false：去掉编辑按钮，固定filePreview宽度
     */
    public void setFileEditVisible(Context context, TextView filePreview, TextView fileEdit,
                                   boolean visibility) {
        int offset = 12;
        // Sizes are in dp and converted for the screen. At density 2, the 12dp margin becomes 24px
        // and the 84dp name width becomes 168px.
        int offsetPx = dpToPx(context, offset);
        int fileNameWidth = 84;
        int fileNameWidthPx = dpToPx(context, fileNameWidth);
        if (visibility) {
            fileEdit.setVisibility(View.VISIBLE);

            // 文件名字区域二分之一宽度
            LinearLayout.LayoutParams filePreviewLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            filePreview.setLayoutParams(filePreviewLP);
            // 文件名字区域二分之一宽度,编辑区域二分之一宽度
            LinearLayout.LayoutParams fileEditLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            fileEditLP.setMarginStart(offsetPx);
            fileEdit.setLayoutParams(fileEditLP);
        } else {
            fileEdit.setVisibility(View.GONE);
            // 文件名字区域固定宽度
            LinearLayout.LayoutParams filePreviewLP = new LinearLayout.LayoutParams(fileNameWidthPx, ViewGroup.LayoutParams.MATCH_PARENT);
            filePreview.setLayoutParams(filePreviewLP);
        }
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        // The base class is mounted first, so getRuntimeContext and getModelImpl are ready before
        // the presenter is built from them.
        super.componentWillMount(props);
        // Presenter and helper are created once per component and reused across later mounts.
        if (mFilePresenter == null) {
            mFilePresenter = new FilePresenter(props, getRuntimeContext(), getModelImpl());
        }
        if (helper == null) {
            helper = new MessageViewHelper(this);
        }
    }

    @Override
    public void onBindContentHolder(FileMessageViewHolder holder, final MessageVO<File> messageVO, int position) {
        // The position tag lets bubble clicks report which row was tapped.
        holder.itemView.setTag(messageVO);
        holder.itemView.setTag(R.id.message_vo_position_tag, position);

        final File content = messageVO.content;
        holder.fileTitle.setText(content.getNodeName());
        holder.fileSize.setText(FileTransferViewHelper.bytes2KOrM(content.getNodeSize(),1,1,1));

        // Set file logo
        String fileName = content.getNodeName();
        String suffixFlag = "";
        // 如果名字中没有.的话，按照未知文件处理
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
            // split takes a regex, so the dot is quoted, because an unquoted "." would match every
            // character. For "report.final.docx" this gives ["report","final","docx"] and the
            // suffix "docx". For ".docx" it gives ["","docx"].
            String[] arr = fileName.split(Pattern.quote("."));
            // For a name of just "." the split yields an empty array, so the suffix stays "" and
            // the file is treated as unknown. A name such as "a." keeps "a" as its suffix, because
            // trailing empty parts are dropped.
            if (arr.length > 0) {
                suffixFlag = arr[arr.length - 1];
            }
        }
        FileTransferViewHelper.setItemLogo(holder, suffixFlag);

        // Initialize event listeners
        helper.initEventListener(holder.itemView);

        // check if file is in uploading status
        if (messageVO.uploadStatus == 1) {
            holder.sectorProgressWheel.setVisibility(View.VISIBLE);
            // While uploading, the wheel shows the progress and hides at exactly 100, but the icon
            // stays dimmed as long as uploadStatus is 1.
            holder.sectorProgressWheel.setProgress(messageVO.uploadProgress);
            if (messageVO.uploadProgress == 100) {
                holder.sectorProgressWheel.setVisibility(View.GONE);
            }
            // 上传中状态，设置展示图标,progress bar, and lower transparency
            holder.fileThumb.setAlpha(0.4f);
        } else {
            // Both the wheel and the alpha are reset, because a recycled holder may still carry
            // the dimmed look of an earlier uploading row.
            holder.sectorProgressWheel.setVisibility(View.GONE);
            holder.fileThumb.setAlpha(1f);
        }

        boolean isShowEditBtn = false;

        // Office documents can be edited
        if (suffixFlag.equals("doc") || suffixFlag.equals("docx") || suffixFlag.equals("xls") || suffixFlag.equals("xlsx") || suffixFlag.equals("ppt") || suffixFlag.equals("pptx")) {
            isShowEditBtn = true;
        }
        if (isShowEditBtn) {
            setFileEditVisible(holder.itemView.getContext(), holder.filePreview, holder.fileEdit, true);
        } else {
            setFileEditVisible(holder.itemView.getContext(), holder.filePreview, holder.fileEdit, false);

        }
        if (holder.fileEdit != null) {
            // The listener is replaced on each bind so it captures this row's message and content,
            // not a recycled one.
            holder.fileEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing is only offered for messages whose status is 0; any other status
                    // only shows a toast.
                    if (messageVO.status != 0) {
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "系统开小差了～请稍后再试", false);
                        return;
                    }
                    Intent intent = new Intent(v.getContext(),
                        FileTransferDetailEditActivity.class);
                    // The extra may be null if the file id cannot be read.
                    intent.putExtra("fileId", getFileIdFromMessageVO(messageVO));
                    intent.putExtra("fileName", content.getNodeName());
                    // NEW_TASK allows starting from a context that may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentPackageAdapter.startActivity(v.getContext(), intent);
                }
            });
        }
    }

    @Override
    public FileMessageViewHolder onCreateContentHolder(RelativeLayout parentView, int viewType) {
        // Inflate the view
        View itemView = LayoutInflater.from(parentView.getContext()).inflate(
                R.layout.item_ww_msg_file, parentView, false);
        // Inflated with attachToRoot false; the holder is returned and the container adds the view
        // to the parent.
        return new FileMessageViewHolder(itemView);
    }

    @Override
    public int getVersion() {
        // Returns 0 for the version.
        return 0;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }


    private int dpToPx(Context context, float dp) {
        // The cast truncates, so 12dp at density 1.5 gives exactly 18px, while a fractional result
        // such as 18.9 would drop to 18.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        // No parent component is reported for this view.
        return null;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return mFilePresenter;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        // No separate view implementation is provided; this component draws its rows itself
        // through the content-holder callbacks.
        return null;
    }

    /**
     * ViewHolder class for the File message item.
     */
    public static class FileMessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * The file-type icon is shown through this TextView. Its alpha is lowered to 0.4 during
         * upload.
         */
        public TextView fileThumb;

        public TextView fileTitle;
        public TextView fileSize;
        public TextView fileEdit;
        public TextView filePreview;
        public SectorProgressWheel sectorProgressWheel;

        public FileMessageViewHolder(View itemView) {
            super(itemView);
            // Each cast expects these ids in item_ww_msg_file to be TextViews, and the progress id
            // to be a SectorProgressWheel. A missing id leaves its field null.
            fileThumb = (TextView) itemView.findViewById(R.id.aliwx_file_image_thumb);
            fileTitle = (TextView) itemView.findViewById(R.id.aliwx_file_title);
            fileSize = (TextView) itemView.findViewById(R.id.aliwx_file_size);
            fileEdit = (TextView) itemView.findViewById(R.id.file_edit);
            filePreview = (TextView) itemView.findViewById(R.id.file_preview);

            sectorProgressWheel = (SectorProgressWheel) itemView.findViewById(R.id.progress);
        }
    }
}
