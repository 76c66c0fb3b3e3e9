/*
 * Builds the context menu shown when a phone number or email address in a message text is tapped,
 * and performs the chosen action. getSpanMenuList maps the span type to menu items whose ids
 * onMenuItemSpanClick later dispatches on: 11 send SMS, 8 dial, 9 save to contacts, 10 send email
 * and 7 copy. Every action works on the tapped text. The intents carry it as their data or extra,
 * and copy places it on the clipboard.
 */
package com.taobao.message.chat.message.text.spanclick;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;

public class MessageSpanClickServiceImpl implements IMessageSpanClickService {
    static {
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    @Override
    public List<MessageMenuItem> getSpanMenuList(String smsBody, int spanType) {
        // Stays null for any span type other than 0 (phone) or 2 (email), so callers get no list
        // for those.
        List<MessageMenuItem> spanMenuItemList = null;
        if(0 == spanType){
            //点击电话号码
            spanMenuItemList = new ArrayList<>();
            String sendSms = Env.getApplication().getResources().getString(R.string.mp_chat_phone_context_menu_send_sms);
            String dial = Env.getApplication().getResources().getString(R.string.mp_chat_phone_context_menu_dial);
            String contactsAdd = Env.getApplication().getResources().getString(R.string.mp_chat_phone_context_menu_save);
            // The copy label is a format string filled with the tapped text, so the menu entry
            // shows the value it will copy.
            String copy = String.format(Env.getApplication().getResources().getString(R.string.mp_chat_phone_context_menu_copy),smsBody);

            MessageMenuItem sendSmsItem = new MessageMenuItem();
            sendSmsItem.itemId = 11;
            sendSmsItem.itemName = sendSms;
            // The SMS item is built for every phone span but only added when isMobilePhoneNum
            // passes. The order is then SMS, dial, save, copy, or just dial, save, copy.
            if(isMobilePhoneNum(smsBody)){
                spanMenuItemList.add(sendSmsItem);
            }

            MessageMenuItem dialItem = new MessageMenuItem();
            dialItem.itemId = 8;
            dialItem.itemName = dial;
            spanMenuItemList.add(dialItem);

            MessageMenuItem saveItem = new MessageMenuItem();
            saveItem.itemId = 9;
            saveItem.itemName = contactsAdd;
            spanMenuItemList.add(saveItem);

            MessageMenuItem copyItem = new MessageMenuItem();
            copyItem.itemId = 7;
            copyItem.itemName = copy;
            spanMenuItemList.add(copyItem);

        }else if(2 == spanType){
            //点击邮箱地址
            String send = Env.getApplication().getResources().getString(R.string.mp_chat_email_context_menu_send);
            String copy = String.format(Env.getApplication().getResources().getString(R.string.mp_chat_email_context_menu_copy),smsBody);

            spanMenuItemList = new ArrayList<>();

            final MessageMenuItem sendItem = new MessageMenuItem();
            sendItem.itemId = 10;
            sendItem.itemName = send;
            spanMenuItemList.add(sendItem);

            MessageMenuItem copyItem = new MessageMenuItem();
            copyItem.itemId = 7;
            copyItem.itemName = copy;
            spanMenuItemList.add(copyItem);
        }
        return spanMenuItemList;
    }

    @Override
    public void onMenuItemSpanClick(MessageMenuItem menuItem, String smsBody) {
        // An item id outside these five does nothing.
        if(11 == menuItem.itemId){
            Intent smsIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"+smsBody));
            // Activities started from the application context rather than an activity need
            // FLAG_ACTIVITY_NEW_TASK, which is why every intent here sets it.
            smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Env.getApplication().startActivity(smsIntent);
        }else if(10 == menuItem.itemId){
            //在email地址上点击“发送邮件”
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:" + smsBody));
            String c = Env.getApplication().getResources().getString(R.string.mp_chat_email_send_chooser);
            // Wraps the mailto intent in a chooser titled with a localized string, so the user
            // picks the mail app.
            Intent chooser = Intent.createChooser(intent, c);
            if(null != chooser){
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Env.getApplication().startActivity(chooser);
            }else{
                MessageLog.e("MessageSpanClickServiceImpl","intent is null");
            }
        }else if(8 == menuItem.itemId){
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + smsBody));
            Env.getApplication().startActivity(intent);
        }else if(9 == menuItem.itemId){
            //处理添加到联系人
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            // Each setType call replaces the type set before it, so the intent leaves with the
            // raw_contact type. The tapped number travels as the phone extra of the insert-or-edit
            // request.
            intent.setType("vnd.android.cursor.item/person");
            intent.setType("vnd.android.cursor.item/contact");
            intent.setType("vnd.android.cursor.item/raw_contact");
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, smsBody);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Env.getApplication().startActivity(intent);

        }else if(7 == menuItem.itemId){
            //复制内容到剪贴板
            ClipboardManager cm = (ClipboardManager) Env.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            // Without a clipboard service the copy is skipped silently.
            if (cm == null){
                return;
            }

            // setPrimaryClip can throw SecurityException. It is logged here and the copy is
            // dropped.
            try {
                cm.setPrimaryClip(ClipData.newPlainText(Env.getApplication().getResources().getString(R.string.mp_chat_msg_text_copy_label),smsBody));
            } catch (SecurityException e) {
                MessageLog.e("MessageSpanClickServiceImpl",e.toString());
            }

        }
    }

    /**
     * Treats a string as a mobile number only if it starts with "1" and is exactly 11 characters
     * long. For example, "12345678901" passes, while "1234567890" (10 characters) and
     * "02345678901" fail.
     */
    private boolean isMobilePhoneNum(String phone) {
        if (phone.startsWith("1") && 11 == phone.length()) {
            return true;
        }
        return false;
    }
}
