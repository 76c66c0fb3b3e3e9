/*
 * A flat list of files gathered from three fixed folders under /storage/emulated/0, newest first.
 * Unlike the full browser, it does not open entries as folders: any click opens the confirm
 * dialog. Confirming follows the activity's "type" extra. For "msg" it uploads into the chat; for
 * "h5" it returns a checked path, MD5 and size through setResult. It then leaves through
 * onBackPressed. The views are built before the data because initData fills the adapter.
 */
package com.alibaba.wireless.im.ui.chat.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.alibaba.wireless.im.ui.chat.file.adapter.CommonFileAdapter;
import com.alibaba.wireless.im.ui.chat.file.upload.UploadFileManager;
import com.taobao.message.kit.file.FileUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CommonFileFragment extends Fragment {

    ViewGroup parentView;

    /**
     * Created in initViews; it must exist before initData runs.
     */
    CommonFileAdapter adapter;

    /**
     * Collects entries from every folder; initData only adds to it and never clears it.
     */
    List<File> commonFileList = new ArrayList<File>(); //常用文件夹中的文件列表

    private String targetNick;
    private String ccode;

    /**
     * Mode taken from the activity intent; the click handler acts on "msg" and "h5".
     */
    String type;
    List<String> fileFormat;
    /**
     * Stays 0 when the "maxSize" extra is missing or not a number.
     */
    long maxSize;

    public CommonFileFragment() {
    }


    /**
     * Needs fragment arguments and an attached activity; onCreateView calls it after initViews.
     */
    private void initData() {

        targetNick = getArguments().getString("targetNick");
        ccode = getArguments().getString("ccode");

        //展示常用文件夹
        File dirDingTalk = new File("/storage/emulated/0/DingTalk");
        File dirWeChat = new File("/storage/emulated/0/Download/WeiXin");
        File dirQQ = new File("/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv");

        // A folder that is missing or unreadable gives null from listFiles and is skipped, while
        // the others still show.
        if (dirDingTalk.listFiles() != null) {
            commonFileList.addAll(Arrays.asList(dirDingTalk.listFiles()));
        }
        if (dirWeChat.listFiles()!= null) {
            commonFileList.addAll(Arrays.asList(dirWeChat.listFiles()));
        }
        if (dirQQ.listFiles() != null) {
            commonFileList.addAll(Arrays.asList(dirQQ.listFiles()));
        }

        Collections.sort(commonFileList, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                // The arguments are swapped so the larger lastModified comes first; for example, a
                // file changed at time 200 is listed above one changed at 100.
                return Long.compare(o2.lastModified(), o1.lastModified());  //新的在前
            }
        });
        adapter.setFileList(commonFileList);
        adapter.notifyDataSetChanged();

        //获取类型等信息
        FragmentActivity activity = getActivity();
        Intent intent = activity.getIntent();
        type = intent.getStringExtra("type");
        // The unchecked cast expects the extra to be a List of String.
        fileFormat = (List<String>) intent.getSerializableExtra("typeList");
        try {
            maxSize = Long.parseLong(intent.getStringExtra("maxSize"));
        } catch (Exception e) {

        }

    }

    private void initViews(ViewGroup parentView) {
        adapter = new CommonFileAdapter(getContext());
        RecyclerView recyclerView = parentView.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Clicks on a folder also reach this handler, because the list is not filtered down to
        // files.
        adapter.setOnItemClickListener(new CommonFileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final File data) {
                final FileSendDialog dialog = new FileSendDialog(getContext());
                dialog.setActionBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("size", String.valueOf(data.length()));
                        hashMap.put("type", FileUtil.getFileType(data.getName()));
                        // Tracked before validation, so refused files are counted as well.
                        DataTrack.getInstance().viewClick(null, "Msg_WWChat_SendFile", hashMap);

                        if ("msg".equals(type)) {
                            // The limit is 104857600 bytes; a larger file gets a toast, the dialog
                            // closes, and the picker stays open.
                            if (data.length() > 100 * 1024 * 1024) {
                                ToastUtil.show(0, "不支持100M以上的文件", false);
                                dialog.dismiss();
                                return;
                            }
                            // Upload managers are keyed by MD5, so identical content already being
                            // uploaded is refused.
                            if (UploadFileManager.hasManager(FileUtil.getFileMD5(data))) {
                                ToastUtil.show(0, "文件已在发送中，请耐心等待", false);
                                dialog.dismiss();
                                return;
                            }
                            UploadFileManager manager = UploadFileManager.getInstance(FileUtil.getFileMD5(data));
                            manager.tryUploadFile(targetNick, data.getName(), FileUtil.getFileMD5(data), data.length(), data.getAbsolutePath(), ccode);
                        } else if ("h5".equals(type)) {
                            //检查文件类型后直接返回上层
                            boolean typeSuit = false;
                            Iterator<String> iterator = fileFormat.iterator();
                            while (iterator.hasNext()) {
                                String next = iterator.next();
                                if (FileUtil.getFileType(data.getName()).equals(next)) {
                                    typeSuit = true;
                                    break;
                                }
                            }
                            // Size is checked before type, so an oversized file reports the size
                            // error whatever its type.
                            if (data.length() > maxSize) {
                                Intent intent = new Intent();
                                intent.putExtra("errorMsg", "文件过大");
                                getActivity().setResult(Activity.RESULT_CANCELED, intent);
                            } else if (!typeSuit) {
                                Intent intent = new Intent();
                                intent.putExtra("errorMsg", "不支持的文件类型");
                                getActivity().setResult(Activity.RESULT_CANCELED, intent);
                            } else {
                                // An accepted file returns its path, MD5 and byte length with
                                // RESULT_OK.
                                Intent intent = new Intent();
                                intent.putExtra("documentUrl", data.getAbsolutePath());
                                intent.putExtra("md5", FileUtil.getFileMD5(data));
                                intent.putExtra("size", data.length());
                                getActivity().setResult(Activity.RESULT_OK, intent);
                            }
                        }
                        dialog.dismiss();
                            // Leaves through the back action rather than finish, so any back
                            // handling the activity has still applies. This runs for "msg", "h5"
                            // and any other type once the early returns are passed.
                            getActivity().onBackPressed();
                    }
                });
                dialog.show();


            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Uses the fragment_all_file layout, which must contain the recyclerView looked up in
            // initViews.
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
