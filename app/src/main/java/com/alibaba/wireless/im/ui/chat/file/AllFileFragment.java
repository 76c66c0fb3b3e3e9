/*
 * A file picker tab that browses external storage, starting at its root. Clicking a folder
 * replaces the list with that folder's entries; clicking a file opens a confirm dialog. The
 * activity's intent extras decide what confirming does: for "msg" the file is uploaded into the
 * chat named by the fragment arguments. For "h5" it is checked against the allowed types and a
 * size limit, and the outcome is returned to the caller through setResult. onCreateView builds the
 * views before loading data, because initData fills the adapter that initViews creates.
 */
package com.alibaba.wireless.im.ui.chat.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.ui.chat.file.adapter.FileAdapter;
import com.alibaba.wireless.im.ui.chat.file.upload.UploadFileManager;
import com.taobao.message.kit.file.FileUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AllFileFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; it stays null when the fragment has no activity.
     */
    ViewGroup parentView;

    //文件列表展示
    FileAdapter adapter;

    /**
     * Read from the fragment arguments and passed unchanged to the upload in "msg" mode.
     */
    private String targetNick;
    private String ccode;

    /**
     * Mode taken from the activity intent: "msg" uploads, "h5" returns a result, and any other
     * value just closes the activity after confirming.
     */
    String type;
    /**
     * Allowed file types for "h5" mode, compared with FileUtil.getFileType of the chosen file's
     * name.
     */
    List<String> fileFormat;
    /**
     * Byte limit for "h5" mode; it stays 0 if the extra is missing or not a number.
     */
    long maxSize;

    public AllFileFragment() {
    }


    /**
     * Needs fragment arguments and an attached activity, and must run after initViews because it
     * uses the adapter.
     */
    private void initData() {

        targetNick = getArguments().getString("targetNick");
        ccode = getArguments().getString("ccode");

        //展示根目录
        File file = Environment.getExternalStorageDirectory();
        // listFiles gives null when the directory cannot be read; in that case the list is left
        // empty.
        File[] files = file.listFiles();
        if (files != null) {
            List<File> list = Arrays.asList(files);
            //按文件名首字符排序
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // Orders by the char code of the first letter only, so uppercase sorts before
                    // lowercase ("Music", 77, comes before "alarms", 97). Names sharing a first
                    // letter keep their listFiles order, because Collections.sort is stable.
                    return Integer.compare(o1.getName().toCharArray()[0], o2.getName().toCharArray()[0]);
                }
            });
            adapter.setFileList(list);
            adapter.notifyDataSetChanged();
        }

        //获取类型等信息
        FragmentActivity activity = getActivity();
        Intent intent = activity.getIntent();
        type = intent.getStringExtra("type");
        fileFormat = (List<String>) intent.getSerializableExtra("typeList");
        // A missing extra makes parseLong throw; the catch leaves maxSize unchanged.
        try {
            maxSize = Long.parseLong(intent.getStringExtra("maxSize"));
        } catch (Exception e) {

        }

    }

    /**
     * Sets up the list and its click handling. The click code reads type, fileFormat and maxSize
     * only at click time, so those need to be set just before the first click.
     */
    private void initViews(ViewGroup parentView) {
        adapter = new FileAdapter(getContext());
        RecyclerView recyclerView = parentView.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener(new FileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final File data) {
                //如果是文件夹则跳入下一级，如果是文件则提示
                if (data.isDirectory()) {
                    File file = data;
                    File[] files = file.listFiles();
                    // An empty or unreadable folder leaves the current list on screen.
                    if (files != null && files.length > 0) {
                        List<File> list = Arrays.asList(files);
                        Collections.sort(list, new Comparator<File>() {
                            @Override
                            public int compare(File o1, File o2) {
                                return Integer.compare(o1.getName().toCharArray()[0], o2.getName().toCharArray()[0]);
                            }
                        });
                        adapter.setFileList(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    final FileSendDialog dialog = new FileSendDialog(getContext());
                    dialog.setActionBtn(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("size", String.valueOf(data.length()));
                            hashMap.put("type", FileUtil.getFileType(data.getName()));
                            // The send click is tracked with the file's size and type before any
                            // check, so refused files are counted too.
                            DataTrack.getInstance().viewClick(null, "Msg_WWChat_SendFile", hashMap);

                            if ("msg".equals(type)) {
                                // 100 * 1024 * 1024 = 104857600 bytes; a larger file is refused
                                // with a toast, the dialog closes, and the picker stays open.
                                if (data.length() > 100 * 1024 * 1024) {
                                    ToastUtil.show(0, "不支持100M以上的文件", false);
                                    dialog.dismiss();
                                    return;
                                }
                                // Upload managers are keyed by the file's MD5, so content that is
                                // already uploading is refused, even under another name or path.
                                if (UploadFileManager.hasManager(FileUtil.getFileMD5(data))) {
                                    ToastUtil.show(0, "文件已在发送中，请耐心等待", false);
                                    dialog.dismiss();
                                    return;
                                }
                                UploadFileManager manager = UploadFileManager.getInstance(FileUtil.getFileMD5(data));
                                // The upload runs through the manager; this fragment does not wait
                                // for it and closes the activity right after.
                                manager.tryUploadFile(targetNick, data.getName(), FileUtil.getFileMD5(data), data.length(), data.getAbsolutePath(), ccode);
                            } else if ("h5".equals(type)) {
                                //检查文件类型后直接返回上层
                                boolean typeSuit = false;
                                // Linear search for the file's derived type in the allowed list,
                                // stopping at the first match.
                                Iterator<String> iterator = fileFormat.iterator();
                                while (iterator.hasNext()) {
                                    String next = iterator.next();
                                    if (FileUtil.getFileType(data.getName()).equals(next)) {
                                        typeSuit = true;
                                        break;
                                    }
                                }
                                // Size is checked before type, so a file that is both too large
                                // and of the wrong type reports only the size error.
                                if (data.length() >
                                        maxSize) {
                                    Intent intent = new Intent();
                                    intent.putExtra("errorMsg", "文件过大");
                                    getActivity().setResult(Activity.RESULT_CANCELED, intent);
                                } else if (!typeSuit) {
                                    Intent intent = new Intent();
                                    intent.putExtra("errorMsg", "不支持的文件类型");
                                    getActivity().setResult(Activity.RESULT_CANCELED, intent);
                                } else {
                                    // On success the caller gets the absolute path, the MD5 and
                                    // the byte length.
                                    Intent intent = new Intent();
                                    intent.putExtra("documentUrl", data.getAbsolutePath());
                                    intent.putExtra("md5", FileUtil.getFileMD5(data));
                                    intent.putExtra("size", data.length());
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                }
                            }
                            // Reached on every path except the two early returns in "msg" mode, so
                            // the activity closes once a file is sent or a result is set.
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Returns the extension including its dot ("a.tar.gz" gives ".gz"), "" when the name has no
     * dot, and null for a null file.
     */
    private String lastName(File data) {
        if (data == null) {
            return null;
        }
        String name = data.getName();
        if (name.lastIndexOf(".") == -1) {
            return "";
        }
        return name.substring(name.lastIndexOf("."));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without an activity nothing is inflated and null is returned.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            parentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.fragment_all_file, container, false);
            initViews(parentView);
            initData();
        }
        return parentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
