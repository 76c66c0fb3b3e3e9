/*
 * Provides a test screen of public handlers, each taking the clicked View, that query or change
 * the main account's IM data and show the results in textView or cloudMessageState. Every handler
 * fetches the main account from MultiAccountServiceManager at call time and does not keep a
 * reference. Conversation ids are read from editText and the connection IP from editTextIP. Lists
 * are shown by joining ids, names or message contents with no separator. The cloud-message
 * handlers report back asynchronously through IWWCallback, either as toasts or as text in
 * cloudMessageState.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.tcms.client.ClientRegInfo;
import com.alibaba.tcms.client.ServiceChooseHelper;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.service2.callback.IWWCallback;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationFactory;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class WWEggShellActivity extends WWBaseActivity {
    private TextView textView;
    private EditText editText;
    private EditText editTextIP;
    private TextView cloudMessageState;
    private EditText wanderET;//设置漫游时长

    static {
        ReportUtil.addClassCallTime(1438317892);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egg_shell_layout);

        textView = (TextView) findViewById(R.id.text_view);
        editText = (EditText) findViewById(R.id.edit_text);
        editTextIP = (EditText) findViewById(R.id.edit_text_ip);
        cloudMessageState = (TextView) findViewById(R.id.cloud_message_state);
        wanderET = (EditText) findViewById(R.id.wander_time_et);
    }

    public void getConversationList(View view) {
        List<YWConversation> conversationList = MultiAccountServiceManager.getInstance().getMainAccount().getYWConversationService().getConversationList();
        // message starts empty, so two ids "a" and "b" are shown as "ab".
        String message = "";
        for (YWConversation conversation : conversationList) {
            message += conversation.getConversationId();
        }
        textView.setText(message);
    }

    public void getContactList(View view) {
        // If the IM core is not ready yet, the method returns early and textView keeps its
        // previous text.
        if (MultiAccountServiceManager.getInstance().getMainAccount().getIMCore() == null) {
            return;
        }
        IContactManager iContactManager = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore().getWXContactManager();
        if (iContactManager != null) {
            List<Contact> contactList = iContactManager.getContacts(4096);
            String message = "";
            for (Contact contact : contactList) {
                message += contact.getUserId();
            }
            textView.setText(message);
        }
    }

    public void getTribeList(View view) {
        // Both null checks return without touching textView, so a missing core or tribe service
        // leaves the old text in place.
        if (MultiAccountServiceManager.getInstance().getMainAccount().getIMCore() == null) {
            return;
        }
        YWIMCore imCore = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore();
        if (imCore == null) {
            return;
        }
        IYWTribeService tribeService = imCore.getTribeService();
        if (tribeService != null) {
            List<YWTribe> tribeList = tribeService.getAllTribes();
            String message = "";
            for (YWTribe tribe : tribeList) {
                message += tribe.getTribeName();
            }
            textView.setText(message);
        }
    }

    public void getMessageListByConversationId(View view) {
        String conversationId = editText.getText().toString();
        // The private overload loads up to 20 messages and returns null when no conversation
        // matches the typed id.
        List<YWMessage> messageList = getMessageListByConversationId(conversationId);

        // An empty result clears textView; otherwise the contents are joined, so "hi" and "ok"
        // show as "hiok".
        if (!CollectionUtil.isEmpty(messageList)) {

            String content = "";
            for (YWMessage message : messageList) {
                content += message.getContent();
            }
            textView.setText(content);
        } else {
            textView.setText("");
        }
    }


    /**
     * Makes the same load call as getMessageListByConversationId. Unlike that method, it leaves
     * textView unchanged when nothing comes back.
     */
    public void getNextPageMessageListByConversationId(View view) {
        String conversationId = editText.getText().toString();
        List<YWMessage> messageList = getMessageListByConversationId(conversationId);

        if (!CollectionUtil.isEmpty(messageList)) {
            String content = "";
            for (YWMessage message : messageList) {
                content += message.getContent();
            }
            textView.setText(content);
        }

    }

    /**
     * Looks up an existing conversation by id and returns what loadMessage(20, ...) returns
     * directly. The callback bodies are empty, so any asynchronous result is not shown.
     */
    private List<YWMessage> getMessageListByConversationId(String conversationId) {
        YWConversation conversation = MultiAccountServiceManager.getInstance().getMainAccount().getYWConversationService().getConversationByConversationId(conversationId);
        if (conversation != null) {
            return conversation.getMessageLoader().loadMessage(20, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {

                }

                @Override
                public void onError(int code, String info) {

                }

                @Override
                public void onProgress(int i) {

                }
            });
        }
        return null;
    }

    public void setConversationTop(View view) {
        String conversationId = editText.getText().toString();
        // Builds a conversation object from the main account's user id and the typed id instead of
        // looking one up. The cancel and clear handlers below do the same.
        YWConversation conversation = ConversationFactory.createConversation(MultiAccountServiceManager.getInstance().getMainAccount().getUserId(), conversationId);
        MultiAccountServiceManager.getInstance().getMainAccount().getYWConversationService().setTopConversation(conversation);
    }

    public void cancelConversationTop(View view) {
        String conversationId = editText.getText().toString();
        YWConversation conversation = ConversationFactory.createConversation(MultiAccountServiceManager.getInstance().getMainAccount().getUserId(), conversationId);
        MultiAccountServiceManager.getInstance().getMainAccount().getYWConversationService().removeTopConversation(conversation);
    }

    public void clearMessageListByConversationId(View view) {
        String conversationId = editText.getText().toString();
        YWConversation conversation = ConversationFactory.createConversation(MultiAccountServiceManager.getInstance().getMainAccount().getUserId(), conversationId);
        if (conversation != null) {
            conversation.getMessageLoader().deleteAllMessage();
        }
    }


    public void changeIP(View view) {
        if (editTextIP.getText() != null) {
            // Trimming keeps surrounding spaces typed in the field out of the IP sent to the
            // service.
            String ip = editTextIP.getText().toString().trim();
            switchTcmsConnIp(ip);
        }
    }

    private static void switchTcmsConnIp(String ip) {
        Intent intent = new Intent();
        // The target package is the non-empty appname from ServiceChooseHelper's registration
        // info, otherwise this app's own package. The intent is made explicit to TCMSService in
        // that package.
        ClientRegInfo regInfo = ServiceChooseHelper.chooseService(SysUtil.sApp);
        String pkg;
        if (regInfo != null && !TextUtils.isEmpty(regInfo.appname)) {
            pkg = regInfo.appname;
        } else {
            pkg = SysUtil.sApp.getPackageName();
        }
        ComponentName componentName = new ComponentName(pkg, TCMSService.class.getName());
        // The service receives the command string together with the ip extra as its argument.
        intent.putExtra("command", "xpushnative://xpush/switchTcmsConnIp?");
        intent.putExtra("ip", ip);
        intent.setComponent(componentName);
        // A failure to start the service shows a failure toast instead of the success toast.
        try {
            SysUtil.sApp.startService(intent);
            ToastUtil.showToast("修改成功");
        } catch (Exception e) {
            ToastUtil.showToast("修改失败");
        }
    }

    public void closeCloudMessage(View view) {
        // The result only appears as a toast; onError appends the message returned by the service.
        MultiAccountServiceManager.getInstance().getMainAccount().setCloudState(false, new IWWCallback() {

            @Override
            public void onSuccess(Object... result) {
                ToastUtil.showToast("关闭消息漫游成功");
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showToast("关闭消息漫游失败:" + message);
            }

            @Override
            public void onProgress(int progress) {

            }

        });
    }

    public void openCloudMessage(View view) {
        MultiAccountServiceManager.getInstance().getMainAccount().setCloudState(true, new IWWCallback() {

            @Override
            public void onSuccess(Object... result) {
                ToastUtil.showToast("打开消息漫游成功");
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showToast("打开消息漫游失败:" + message);
            }

            @Override
            public void onProgress(int progress) {

            }

        });
    }

    public void getCloudMessageState(View view) {
        MultiAccountServiceManager.getInstance().getMainAccount().getCloudState(new IWWCallback() {

            @Override
            public void onSuccess(Object... values) {
                // Only the first returned value is shown; with no values the label keeps its
                // previous text.
                if (values != null && values.length > 0) {
                    cloudMessageState.setText("获取消息漫游状态：" + values[0]);
                }
            }

            @Override
            public void onError(int arg0, String arg1) {
                // On error, the label shows the failure prefix followed by the message from the
                // callback.
                cloudMessageState.setText("获取消息漫游状态失败：" + arg1);
            }

            @Override
            public void onProgress(int arg0) {

            }
        });
    }

    public void bindNotification(View view) {
    }

    public void getWanderTime(View view) {
    }

    public void setWanderDiffTime(View view) {
    }
}
