/*
 * Shows the media of a single chat message in a horizontal RecyclerView backed by
 * ImageDetailAdapter. onCreate inflates the layout, then initView builds the list and its adapter.
 * After that, initData reads the serialized Message from the launching intent, converts it to one
 * ImageItem and hands the adapter a one-element list. initView must run first because initData
 * writes to the adapter that initView creates.
 */
package com.taobao.message.chat.component.group.feature.input.media;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击动画消息进来的页面
 * 不左右滑动，只显示当前一条
 *
 */
public class GroupInteractiveDetailActivity extends FragmentActivity {
    ImageDetailAdapter adapter;
    RecyclerView swipeRecyclerView;

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Neither getExtras nor the cast is null-checked, so the launching intent must carry a
        // Message under this key.
        Message message = (Message) bundle.getSerializable("MEDIA_CHOOSE_ORI_MESSAGE");

        List<ImageItem> list = new ArrayList<>();
        list.add(ImageItemConvertUtil.convert(message));
        // setMessageVOList only swaps the list reference, so the explicit notify is what makes the
        // page render.
        adapter.setMessageVOList(list);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        swipeRecyclerView = (RecyclerView) this.findViewById(R.id.swipeRecyclerView);
        swipeRecyclerView.setLayoutManager(layoutManager);
        adapter = new ImageDetailAdapter(this);
        swipeRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_interactive_detail_layout);

        initView();

        initData();
    }
}
