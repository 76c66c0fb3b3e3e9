/*
 * Shows the message list for one channel and handles taps on its items. handleIntent resolves the
 * channel id and title from intent extras before super.onCreate; createViewModel builds
 * MessageListVM from that id, and getCommonTitle returns the title. onCreate then marks the
 * channel read and shows a button that opens DistributeActivity for the same channel. On a
 * main-thread list click event, the message is reported as opened to a remote API, and if it has a
 * target URL, the screen navigates there with any spm query parameter removed.
 */
package com.alibaba.wireless.wangwang.msg.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;
import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;
import com.alibaba.wireless.msg.messagev2.impl.ChannelDefineServiceImpl;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.wangwang.msg.ui.viewmodel.message.MessageItemVM;
import com.alibaba.wireless.wangwang.msg.ui.viewmodel.message.MessageListVM;
import com.alibaba.wireless.wangwang.mtop.UpdateMsgOpenStatusRequest;
import com.alibaba.wireless.wangwang.net.AliApiProxy;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Iterator;
import java.util.Set;

public class MessagesActivity extends ABaseActivity<MessageListVM> {
    private String mChannelId;
    private String mTitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so that mChannelId and mTitle are already set when the
        // base class setup runs; createViewModel and getCommonTitle both read them.
        handleIntent();
        super.onCreate(savedInstanceState);
        // Marks the resolved channel read each time this screen is created.
        ChannelServiceImpl.getInstance().markReadByChannel(mChannelId);
        initView();

    }

    private void initView() {
        if (titleView != null) {
            titleView.setMoreBtnVisibility(View.GONE);
        }
        // There is no null check here, so the layout from inflatLayoutRes must contain
        // iv_distribute.
        ImageView imageView = (ImageView) findViewById(R.id.iv_distribute);
        imageView.setVisibility(View.VISIBLE);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the channel id and title this screen resolved, so the distribute screen
                // works on the same channel.
                Intent intent = new Intent(MessagesActivity.this, DistributeActivity.class);
                intent.putExtra("key_channel_id", mChannelId);
                intent.putExtra("key_channel_name", mTitle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.darwin_activity_message_list;
    }

    @Override
    protected MessageListVM createViewModel() {
        return new MessageListVM(mChannelId);
    }

    @Override
    protected String getCommonTitle() {
        return mTitle;
    }

    private void handleIntent() {
        // This is only the default channel id; it is replaced below when the code in
        // key_systemmsg_id resolves to a ChannelDefine, so a known channel code takes precedence
        // over key_message_id.
        mChannelId = getIntent().getStringExtra("key_message_id");

        String mChannelCode;
        //新的参数channel_code
        mChannelCode = getIntent().getStringExtra("key_systemmsg_id");
        ChannelDefine define = ChannelDefineServiceImpl.getInstance().getChannelDefineByCode(mChannelCode);
        if (define != null) {
            mChannelId = define.getChannelDefineId();
        }

        mTitle = getIntent().getStringExtra("key_systemmsg_name");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent) {
        // 可以获取到当前item的类型。自行处理
        MessageItemVM itemVM = (MessageItemVM) listItemClickEvent.getListAdapter().getItemData();
        // The clicked item's data must be a MessageItemVM; its AgooPullMessage supplies the
        // message id, the channel id and the target URL.
        AgooPullMessage channelModel = itemVM.getData();
        String url = channelModel.getTargetUrl();
        ChannelDefine channelDefine = ChannelDefineServiceImpl.getInstance().getChannelDefineById(channelModel.getChannelId());

        // The open status is reported on every tap, whether or not a URL follows; a channel with
        // no definition passes a null source type, which updateStatus sends as an empty string.
        updateStatus(channelModel.getMessageId(), channelDefine != null ? channelDefine.getSourceType() : null);
        if (!TextUtils.isEmpty(url)) {
            // Strips any spm query parameter before navigating.
            String finalUrl = parseUrl(url);
            Nav.from(null).to(Uri.parse(finalUrl));

        }
    }

    /**
     * 更新消息打开状态
     */
    private void updateStatus(String msgId, String sourceType) {
        // A null or empty message id sends no request.
        if(!TextUtils.isEmpty(msgId)) {
            UpdateMsgOpenStatusRequest request = new UpdateMsgOpenStatusRequest();
            request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            request.setCid("updateMessageOpenStatus:updateMessageOpenStatus");
            request.setMethodName("execute");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgId", msgId);
            if(sourceType == null){
                jsonObject.put("sourceType", "");
            }else{
                jsonObject.put("sourceType", sourceType);
            }
            request.setParams(jsonObject);
            AliApiProxy proxy = new AliApiProxy();
            // No listener is passed, so neither the response nor any failure is handled here.
            proxy.asyncApiCall(request, Object.class, null);
        }
    }

    private String parseUrl(String targetUrl) {
        // An empty input yields null, though the only caller already checks for emptiness first.
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = null;
        } else if (targetUrl.contains("spm")) {
            Uri uri = Uri.parse(targetUrl);
            Set<String> keys = uri.getQueryParameterNames();
            // buildUpon keeps the scheme, host, path and fragment, and clearQuery drops every
            // parameter so the loop can re-add all but spm. getQueryParameter returns only the
            // first value, so repeated keys collapse: p?spm=a&id=7&id=8 becomes p?id=7.
            Uri.Builder builder = uri.buildUpon().clearQuery();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String obj = iterator.next();
                if (!"spm".equals(obj)) {
                    builder.appendQueryParameter(obj, uri.getQueryParameter(obj));
                }
            }
            Uri uri2 = builder.build();
            targetUrl = uri2.toString();
        }

        return targetUrl;
    }

}
