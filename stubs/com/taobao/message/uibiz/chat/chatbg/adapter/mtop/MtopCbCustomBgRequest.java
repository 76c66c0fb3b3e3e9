// Stand-in for the message SDK class com.taobao.message.uibiz.chat.chatbg.adapter.mtop.MtopCbCustomBgRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.chatbg.adapter.mtop;

public class MtopCbCustomBgRequest implements mtopsdk.mtop.domain.IMTOPDataObject {
    public String accountId;
}
