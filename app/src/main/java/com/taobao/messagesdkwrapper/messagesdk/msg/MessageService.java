package com.taobao.messagesdkwrapper.messagesdk.msg;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategyConvert;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverBrief;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverDetail;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main IM entry class, the SDK provides operations related to messages, including sending/receiving messages, searching messages, etc.
 */
public class MessageService implements IdentifierSupport {

    private String identifier;
    private String type;
    /**
     * Native peer handle; 0 means none is attached.
     */
    private long mNativeObject = 0;
    /**
     * Copy-on-write so callback loops stay valid while listeners are added or removed
     * concurrently.
     */
    private List<EventListener> eventListeners = new CopyOnWriteArrayList<>();

    /**
     * Construction function
     */
    public MessageService(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    /**
     * Set from native code; an existing peer is destroyed first so replacing the handle does not
     * leak it.
     */
    private void setNativeObject(long nativeObject){
        if(0!= mNativeObject){
            destroy(mNativeObject);
        }
        mNativeObject = nativeObject;
    }


    /**
     * --------------------Message monitoring--------------------
     */

    public  void addEventListener(EventListener listener) {
        // No duplicate check; a listener added twice receives every event twice.
        eventListeners.add(listener);
    }

    public  void removeEventListener(EventListener listener) {
        // Removes one occurrence only.
        eventListeners.remove(listener);
    }

    /**
     * ------------------Get method------------------------------
     */

    /**
     * Get messages in the conversation
     *
     * @param conversationCode Conversation to pull messages from
     * @param reference        Reference message for paging
     * @param count            count
     */
    public void listMessageByConversationCode(String conversationCode,
                                              Message reference, int count,
                                              FetchType fetchType,
                                              Map<String, Object> extras,
                                              DataCallback<MessageResult> callback) {
        // fetchType is converted to its int value here, so a null fetchType throws
        // NullPointerException before any native call.
        listMessageByConversationCode(mNativeObject,conversationCode,reference,count,fetchType.getValue(),extras,callback);
    }

    private native void listMessageByConversationCode(long nativeObject,String conversationCode,
                                                      Message reference, int count,
                                                      int fetchType,
                                                      Map<String, Object> extras,
                                                      DataCallback<MessageResult> callback);

    /**
     * Get the message list by tag
     *
     * @param info       Tag object
     * @param reference  Reference message for paging
     * @param count      count
     */
    public void listMessageByTag(TagInfo info,
                                 Message reference, int count,
                                 FetchType fetchType,
                                 Map<String, Object> extras,
                                 DataCallback<MessageResult> callback) {
        // Like the conversation query, a null fetchType fails here with NullPointerException.
        listMessageByTag(mNativeObject, info, reference,count,fetchType.getValue(),extras,callback);

    }

    private native void listMessageByTag(long nativeObject,TagInfo info,
                                 Message reference, int count,
                                 int fetchType,
                                 Map<String, Object> extras,
                                 DataCallback<MessageResult> callback);

    /**
     * Queries the local message list
     *
     * @param msgLocateList The query criteria of the messages
     */
    public void listMessageByMessageCode(List<MsgLocate> msgLocateList,
                                         Map<String, Object> extras, DataCallback<List<Message>> callback) {
        listMessageByMessageCode(mNativeObject,msgLocateList,extras,callback);
    }

    private native void listMessageByMessageCode(long nativeObject,List<MsgLocate> msgLocateList,
                                         Map<String, Object> extras, DataCallback<List<Message>> callback);

    /**
     * Queries message lists based on filter criteria
     *
     * @param conversationCode conversationCode
     * @param filter           filter
     * @param reference        Reference message for paging
     * @param count            count
     * @param fetchType        Paging query type
     * @param extras           Reserved parameters
     * @param callback         callback
     */
    public void listMessageByFilter(String conversationCode, MessageFilter filter,
                                    Message reference,
                                    int count,
                                    FetchType fetchType,
                                    Map<String, Object> extras,
                                    DataCallback<MessageResult> callback) {
        // reference anchors the page and fetchType sets the paging direction; a null fetchType
        // throws before reaching native code.
        listMessageByFilter(mNativeObject,conversationCode, filter, reference,count, fetchType.getValue(),extras, callback);
    }

    private native void listMessageByFilter(long nativeObject,String conversationCode, MessageFilter filter,
                                    Message reference,int count,
                                    int fetchType,
                                    Map<String, Object> extras,
                                    DataCallback<MessageResult> callback);

    /**
     * Queries the message brief receiver summary
     */
    public void listMessageReceiverBrief(String conversationCode,
                                         List<MsgCode> msgCodeList,
                                         FetchStrategy strategy,
                                         Map<String, Object> extras,
                                         DataCallback<MessageReceiverBrief> callback) {
        // The strategy enum is flattened by FetchStrategyConvert to the int the native side
        // expects.
        listMessageReceiverBrief(mNativeObject,conversationCode,msgCodeList,FetchStrategyConvert.convert(strategy),extras,callback);
    }

    private native void listMessageReceiverBrief(long nativeObject,String conversationCode,
                                         List<MsgCode> msgCodeList,
                                         int strategy,
                                         Map<String, Object> extras,
                                         DataCallback<MessageReceiverBrief> callback);

    /**
     * Query details of message read receipt
     */
    public void listMessageReceiverDetail(String conversationCode,
                                          MsgCode msgCode,
                                          FetchStrategy strategy,
                                          Map<String, Object> extras,
                                          DataCallback<MessageReceiverDetail> callback) {
        // Same strategy conversion as the brief query, for a single message code.
        listMessageReceiverDetail(mNativeObject,conversationCode,msgCode,FetchStrategyConvert.convert(strategy),extras,callback);
    }

    private native void listMessageReceiverDetail(long nativeObject,String conversationCode,
                                          MsgCode msgCode,
                                          int strategy,
                                          Map<String, Object> extras,
                                          DataCallback<MessageReceiverDetail> callback);


    /**
     * ------------------Send method------------------------------
     */

    /**
     * Send a local message
     *
     * @param messages Sending model
     */
    public void sendLocalMessages(List<SendMessageModel> messages, Map<String, Object> extras,DataCallback<List<Message>> callback) {
        // Forwards to native code with the current handle; results arrive through the callback.
        sendLocalMessages(mNativeObject,messages,extras,callback);
    }

    private native void sendLocalMessages(long nativeObject,List<SendMessageModel> messages, Map<String, Object> extras,DataCallback<List<Message>> callback);

    /**
     * send message
     *
     * @param messages Sending model
     * @param extras extend
     * @param callback callback
     */
    public void sendMessages(List<SendMessageModel> messages, Map<String, Object> extras,DataCallback<List<Message>> callback) {
        sendMessages(mNativeObject,messages,extras,callback);
    }
    private native void sendMessages(long nativeObject,List<SendMessageModel> messages, Map<String, Object> extras,DataCallback<List<Message>> callback);

    /**
     * Resend message
     *
     * @param messages Messages to resend
     * @param extras extend
     * @param callback callback
     */
    public void reSendMessage(List<Message> messages, Map<String, Object> extras,DataCallback<List<Message>> callback) {
        reSendMessage(mNativeObject,messages,extras,callback);
    }
    private native void reSendMessage(long nativeObject,List<Message> messages, Map<String, Object> extras,DataCallback<List<Message>> callback);

    /**
     * ------------------Delete method------------------------------
     */

    /**
     * delete message
     *
     * @param messages The messages to be deleted
     */
    public void deleteMessage(List<Message> messages,
                              Map<String, Object> extras,
                              DataCallback<Map<MsgCode, Boolean>> callback) {
        deleteMessage(mNativeObject,messages,extras,callback);
    }
    private native void deleteMessage(long nativeObject,List<Message> messages,
                              Map<String, Object> extras,
                              DataCallback<Map<MsgCode, Boolean>> callback);

    /**
     * Delete message in session
     *
     * @param conversationCodes The conversations whose messages are deleted
     * @param extras Reserved parameter
     * @param callback Results Callback
     */
    public void deleteMessageByConversationCodes(List<String> conversationCodes,
                                                 Map<String, Object> extras,
                                                 DataCallback<Map<String, Boolean>> callback) {
        deleteMessageByConversationCodes(mNativeObject,conversationCodes,extras,callback);
    }
    private native void deleteMessageByConversationCodes(long nativeObject,List<String> conversationCodes,
                                                 Map<String, Object> extras,
                                                 DataCallback<Map<String, Boolean>> callback);

    /**
     * Delete the messages with the specified TAG
     * @param tagInfoList
     * @param extras
     * @param callback
     */
    public void deleteMessageByTags(List<TagInfo> tagInfoList,
                                                 Map<String, Object> extras,
                                                 DataCallback<Map<TagInfo, Boolean>> callback){
        deleteMessageByTags(mNativeObject,tagInfoList,extras,callback);
    }
    private native void deleteMessageByTags(long nativeObject,List<TagInfo> tagInfoList,
                                                 Map<String, Object> extras,
                                                 DataCallback<Map<TagInfo, Boolean>> callback);

    /**
     * ------------------Other operation methods------------------------------
     */

    /**
     * Message Recall
     *
     * @param messages The message array to be recalled
     */
    public void revokeMessage(List<Message> messages, Map<String, Object> extras,DataCallback<Map<MsgCode, Boolean>> callback) {
        revokeMessage(mNativeObject,messages,extras,callback);
    }
    private native void revokeMessage(long nativeObject,List<Message> messages, Map<String, Object> extras,DataCallback<Map<MsgCode, Boolean>> callback);

    /**
     * Message update
     *
     * @param msgList  The message array to be updated
     * @param extras   Reserved parameter
     * @param callback Results Callback
     */
    public void updateMessage(List<MessageUpdateData> msgList, Map<String, Object> extras, DataCallback<List<MessageUpdateData>> callback) {
        updateMessage(mNativeObject,msgList,extras,callback);
    }
    private native void updateMessage(long nativeObject,List<MessageUpdateData> msgList, Map<String, Object> extras, DataCallback<List<MessageUpdateData>> callback);

    /**
     * search message
     * @param rule     search rule
     * @param extras   Reserved parameter
     * @param callback Results Callback
     */
    public void searchMessage(SearchMessageRule rule, Map<String, Object> extras, DataCallback<SearchMessageResult> callback) {
        searchMessage(mNativeObject,rule,extras,callback);
    }
    private native void searchMessage(long nativeObject,SearchMessageRule rule, Map<String, Object> extras, DataCallback<SearchMessageResult> callback);

    /**
     * import message
     *
     * @param messages The message array to be imported
     * @param extras   Reserved parameter
     * @param callback Results Callback
     */
    public void DBMsgsImport(List<Message> messages, Map<String, Object> extras, DataCallback<List<Message>> callback) {
        DBMsgsImport(mNativeObject,messages,extras,callback);
    }
    private native void DBMsgsImport(long nativeObject,List<Message> messages, Map<String, Object> extras, DataCallback<List<Message>> callback);

    public void addSmartMessage(List<Message> messages, Map<String, Object> extras, DataCallback<List<Message>> callback) {
        addSmartMessage(mNativeObject,messages,extras,callback);
    }
    private native void addSmartMessage(long nativeObject,List<Message> messages, Map<String, Object> extras, DataCallback<List<Message>> callback);

    /**
     * ------------------Callback---------------------------------------
     */


    /**
     * Message update callback notification
     *
     * @param msgList The updated message array
     */
    private void onMessageUpdate(List<NtfMessageUpdate> msgList) {
        // Private and uncalled from Java, so native code drives these dispatchers. Every listener
        // gets the same list instance; an exception from one skips the rest.
        for(EventListener item: eventListeners){
            item.onMessageUpdate(msgList);
        }
    }

    /**
     * Callback notification of new message
     *
     * @param msgList Message array
     */
    private void onMessageArrive(List<Message> msgList) {
        // New messages go to each registered listener in registration order.
        for(EventListener item: eventListeners){
            item.onMessageArrive(msgList);
        }
    }

    /**
     * Message sending process callback
     *
     * @param msgList The message array being sent
     */
    private void onMessageSend(List<SendMessageProgress> msgList) {
        // May fire repeatedly for one send as progress advances.
        for(EventListener item: eventListeners){
            item.onMessageSend(msgList);
        }
    }

    /**
     * Delete messages callback
     *
     * @param msgList Delete message array
     */
    private void onMessageDelete(List<NtfMessageStatusUpdate> msgList) {
        for(EventListener item: eventListeners){
            item.onMessageDelete(msgList);
        }
    }

    /**
     * message recall callback
     *
     * @param msgList Message recall array
     */
    private void onMessageRevoke(List<NtfMessageStatusUpdate> msgList) {
        for(EventListener item: eventListeners){
            item.onMessageRevoke(msgList);
        }
    }

    /**
     * Message read callback
     */
    private void onMessageReadStatus(List<NtfMessageReadState> messageStateList) {
        for(EventListener item: eventListeners){
            item.onMessageReadStatus(messageStateList);
        }
    }

    /**
     * Delete all messages in the specified session callback
     */
    private void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> conversationMessageList) {
        for(EventListener item: eventListeners){
            item.onMessageDeleteByConversation(conversationMessageList);
        }
    }

    /**
     * Deletes the specified TAG message callback
     */
    private void onMessageDeleteByTag(List<TagInfo> tagInfoList){
        for(EventListener item: eventListeners){
            item.onMessageDeleteByTag(tagInfoList);
        }
    }



    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getType() {
        return type;
    }


    /**
     * Listener for message change events of MessageService
     */
    public interface EventListener{

        /**
         * Message update callback notification
         *
         * @param msgList The updated message array
         */
        void onMessageUpdate(List<NtfMessageUpdate> msgList);

        /**
         * Callback notification of new message
         *
         * @param msgList Message array
         */
        void onMessageArrive(List<Message> msgList);

        /**
         * Message sending process callback
         *
         * @param msgList The message array being sent
         */
        void onMessageSend(List<SendMessageProgress> msgList);

        /**
         * Delete messages callback
         *
         * @param msgList Delete message array
         */
        void onMessageDelete(List<NtfMessageStatusUpdate> msgList);

        /**
         * message recall callback
         *
         * @param msgList Message recall array
         */
        void onMessageRevoke(List<NtfMessageStatusUpdate> msgList);

        /**
         * Message read callback
         */
        void onMessageReadStatus(List<NtfMessageReadState> messageStateList);

        /**
         * Delete all messages in the specified session callback
         */
        void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> conversationMessageList);

        /**
         * Deletes the specified TAG message callback
         * @param tagInfoList
         */
        void onMessageDeleteByTag(List<TagInfo> tagInfoList);
    }

    /**
     * Releases the native peer; callers clear or replace the handle so it is not freed twice.
     */
    private native void destroy(long handler);
    /**
     * Frees the native peer on collection and zeroes the handle so the peer is never destroyed
     * twice.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if(0 != mNativeObject ) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }
}
