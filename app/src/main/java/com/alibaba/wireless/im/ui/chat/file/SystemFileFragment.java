/*
 * A page with one button that opens the system document picker for any file type. The chosen file
 * is handled on TaskExecutor2, recorded for analytics, and checked against limits. In "msg" mode
 * it is then uploaded into the chat; in "h5" mode it is returned to the calling activity as a
 * result. The peer nick and ccode come from the fragment arguments, while mode, allowed formats
 * and maximum size come from the host activity's intent. initData runs in onCreateView, so these
 * fields are filled before any pick result can arrive.
 */
package com.alibaba.wireless.im.ui.chat.file;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.ui.chat.file.upload.UploadFileManager;
import com.taobao.message.kit.file.FileUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.MessageDialogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import logging.TaskExecutor2;

public class SystemFileFragment extends Fragment {
    /**
     * Lets onActivityResult tell the picker's result apart from other results delivered to this
     * fragment.
     */
    private final int PICK_FILE_REQUEST_CODE = 16931;
    ViewGroup parentView;

    /**
     * Stays 0 when the "maxSize" extra is missing or not a number. In h5 mode every non-empty file
     * then fails the size check; for example, a 1-byte file gives 1 > 0, so the "too large" toast
     * is shown.
     */
    long maxSize;
    /**
     * "msg" uploads the picked file, and "h5" hands its path, MD5 and size back to the caller.
     * With any other value the file is only tracked, and then the activity finishes.
     */
    String type;

    private String targetNick;
    private String ccode;
    /**
     * Allowed extensions for h5 mode, compared exactly with FileUtil.getFileType. It must be
     * non-null in that mode, because the loop iterates it directly.
     */
    List<String> fileFormat;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Requires a non-null arguments bundle and a host activity; both are dereferenced without
     * checks.
     */
    private void initData() {
        targetNick = getArguments().getString("targetNick");
        ccode = getArguments().getString("ccode");

         Intent intent = getActivity().getIntent();
         type = intent.getStringExtra("type");

        fileFormat = (List<String>) intent.getSerializableExtra("typeList");
        try {
            // parseLong(null) throws NumberFormatException for a missing extra. That exception is
            // swallowed along with any other, so maxSize keeps its previous value.
            maxSize = Long.parseLong(intent.getStringExtra("maxSize"));

        } catch (Exception e) {

        }

    }

    private void initViews(ViewGroup view) {
        Button fileButton = view.findViewById(R.id.select_file_button);
        fileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OPENABLE limits the picker to documents whose content can be opened as a stream.
                // The result comes back through onActivityResult under PICK_FILE_REQUEST_CODE.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");  // 设置文件MIME类型
                startActivityForResult(intent, PICK_FILE_REQUEST_CODE);
            }
        });



        }

    /**
     * Runs on a background thread. Below API 29, and when the uri cannot be turned into a File, it
     * skips every check and only finishes the host activity. Each rejection returns before the
     * finish call, which keeps the page open so the user can pick again.
     */
    private void uploadFile(Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = FileUtil.getFileFromUri(getContext(), uri);
            if (file != null) {
                // The analytics event is sent before validation, so rejected files are tracked as
                // well.
                HashMap<String, String> properties = new HashMap<>();
                properties.put("size", String.valueOf(file.length()));
                properties.put("type", FileUtil.getFileType(file.getName()));
                DataTrack.getInstance().viewClick(null, "Msg_WWChat_SendFile", properties);
                if ("msg".equals(type)) {
                    if (file.length() == 0) {
                        // Each rejection passes the uri to clearUselessCachedFile before showing
                        // its toast.
                        FileUtil.clearUselessCachedFile(getContext(), uri);
                        MessageDialogUtil.showToastSafe(0,"文件不存在或已经被清理",false);
                        return;
                    }
                    // The limit is 100 × 1024 × 1024 = 104,857,600 bytes; a file of exactly that
                    // size is accepted.
                    if (file.length() > 100 * 1024 * 1024) {
                        FileUtil.clearUselessCachedFile(getContext(), uri);
                        MessageDialogUtil.showToastSafe(0,"不支持100M以上的文件",false);
                        return;
                    }
                    // The UploadFileManager instance is keyed by the file's MD5, and the same hash
                    // is passed again along with the peer nick, name, size, absolute path and
                    // ccode.
                    UploadFileManager.getInstance(FileUtil.getFileMD5(file)).tryUploadFile(targetNick, file.getName(), FileUtil.getFileMD5(file), file.length(), file.getAbsolutePath(), ccode);

                } else if ("h5".equals(type)) {
                    // The format check runs before the empty and size checks, so an unsupported
                    // type reports its own message even when the file is also empty or too large.
                    boolean isSupportFormat = false;
                    for (String format : fileFormat) {
                        if (FileUtil.getFileType(file.getName()).equals(format)) {
                            isSupportFormat = true;
                            break;
                        }
                    }
                    if (!isSupportFormat) {

                        FileUtil.clearUselessCachedFile(getContext(), uri);
                        MessageDialogUtil.showToastSafe(0,"不支持的文件类型",false);
                        return;
                    }

                    if (file.length() == 0) {
                        FileUtil.clearUselessCachedFile(getContext(), uri);
                        MessageDialogUtil.showToastSafe(0,"文件不存在或已经被清理",false);
                        return;
                    }

                    if (file.length() > maxSize) {
                        FileUtil.clearUselessCachedFile(getContext(), uri);
                        MessageDialogUtil.showToastSafe(0,"文件过大",false);
                        return;
                    }

                    // The result must be set before finish() below so the caller receives
                    // documentUrl (absolute path), md5 and size (a long).
                    Intent intent = new Intent();
                    intent.putExtra("documentUrl", file.getAbsolutePath());
                    intent.putExtra("md5", FileUtil.getFileMD5(file));
                    intent.putExtra("size", file.length());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                }


            }
        }

        // This runs off the main thread after the picker returns, so the fragment may already be
        // detached and getActivity() can be null.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled pick or null data does nothing, leaving this page open.
        if (requestCode == PICK_FILE_REQUEST_CODE) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {

                    Uri uri = data.getData();
                    // uploadFile copies the file and hashes it, so it is handed to TaskExecutor2.execute rather
                    // than run inline in this callback.
                    TaskExecutor2.execute(()->uploadFile(uri));
                }
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without an attached activity, no view is inflated and initData is skipped, so parentView
        // is returned as it is, possibly null.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            parentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.fragment_system_file, container, false);
            initViews(parentView);

            initData();
        }



        return parentView;
    }
}
