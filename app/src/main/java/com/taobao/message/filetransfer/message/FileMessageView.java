/*
 * Renders a file message in the chat flow as a card with a type badge, the file name and a
 * formatted size. On mount it creates a FilePresenter, which handles bubble clicks, and a
 * MessageViewHelper, which attaches event listeners to each bound item view. Binding reads the
 * File that FileDataHelper stored in MessageVO.content. It takes the extension from the file name
 * and passes it to FileTransferViewHelper.setItemLogo. It also tags the item view with the VO and
 * its adapter position.
 */
package com.taobao.message.filetransfer.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.regex.Pattern;

/**
 * @Description file transfer message
 */
public class FileMessageView extends BizMessageView<File, FileMessageView.FileMessageViewHolder> {
    public final static String NAME = "component.message.flowItem.file";
    private FilePresenter mFilePresenter;
    private String TAG = FileMessageView.class.getSimpleName();

    private MessageViewHelper helper;
    public FileMessageView() {
        // Automatic read marking is off. FilePresenter marks the message read remotely only when
        // the bubble is clicked.
        setMarkReadAuto(false);
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // Both objects are created at most once per component instance, so repeated mounts reuse
        // them.
        if (mFilePresenter == null) {
            mFilePresenter = new FilePresenter(props, getRuntimeContext(), getModelImpl());
        }
        if (null == helper) {
            helper = new MessageViewHelper(this);
        }

    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return null;
    }

    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        // This is null until componentWillMount has run.
        return mFilePresenter;
    }

    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Override
    protected FileMessageViewHolder onCreateContentHolder(RelativeLayout rootView, int viewType) {
        View view =
                LayoutInflater.from(rootView.getContext()).inflate(R.layout.alimp_item_ww_msg_file, rootView, false);
        return new FileMessageViewHolder(view);
    }

    @Override
    protected void onBindContentHolder(final FileMessageViewHolder holder, final MessageVO<File> vo, final int position) {
        // The tags let code that holds only the item view recover the bound VO and its position.
        holder.itemView.setTag(vo);
        holder.itemView.setTag(R.id.message_vo_position_tag, position);
        File file = vo.content;
        holder.fileTitle.setText(file.getNodeName());
        // The size is shown with one decimal place, for example 1536 bytes becomes "1.5KB".
        holder.fileSize.setText(FileTransferViewHelper.bytes2KOrM(file.getNodeSize(), 1, 1, 1));
        String extension = "";
        String name = file.getNodeName();
        // The extension is the text after the last dot, so "plan.final.PDF" gives "PDF", which is
        // matched case-insensitively later. A null name or a name without a dot leaves "" and gets
        // the default badge. "notes." splits to ["notes"], so its extension becomes "notes". "."
        // alone splits to an empty array, and the length check guards against that.
        if(!TextUtils.isEmpty(name) && name.contains(".")){
            String[] names = name.split(Pattern.quote("."));
            if (names.length > 0) {
                extension = names[names.length - 1];
            }
        }
        FileTransferViewHelper.setItemLogo(holder, extension);
        // This runs on every bind, after the tags above are set on the same item view.
        helper.initEventListener(holder.itemView);


    }

    /**
     * Caches the three text views of the inflated file layout. fileThumb carries both the badge
     * background and the badge label that setItemLogo sets.
     */
    public static class FileMessageViewHolder extends RecyclerView.ViewHolder {

        public TextView fileThumb;
        public TextView fileTitle;
        public TextView fileSize;

        public FileMessageViewHolder(View itemView) {
            super(itemView);
            fileThumb = itemView.findViewById(R.id.aliwx_file_image_thumb);
            fileTitle = itemView.findViewById(R.id.aliwx_file_title);
            fileSize = itemView.findViewById(R.id.aliwx_file_size);
        }
    }

}
