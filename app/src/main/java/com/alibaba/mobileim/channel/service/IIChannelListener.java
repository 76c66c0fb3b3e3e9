/*
 * Marshals a set of listener callbacks over Android Binder, covering login state, pushed messages
 * and plugins, read receipts, rooms, tribes and similar events. A sender gets an IIChannelListener
 * from Stub.asInterface. Within one process this is the implementation itself. Across processes it
 * is a Proxy that writes an interface token and then each argument into a Parcel, and transacts
 * under a numbered code. On the receiving side, Stub.onTransact checks the token, reads the
 * arguments back in the same order and calls the abstract method a subclass implements. Every
 * boolean method is a blocking two-way call that returns its result through a reply Parcel, and
 * every void method is one-way and returns at once.
 */
package com.alibaba.mobileim.channel.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendItem;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.itf.mimsc.UserChggroup;
import com.alibaba.mobileim.channel.itf.mpcsc.RoomUserInfo;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.ReadTimeItem;

import java.util.List;
import java.util.Map;

/**
 * Callback contract a channel service uses to push events into a client over Binder. The Stub
 * receives these calls and the Proxy sends them, so both sides must agree on every transaction
 * code and on the exact order and types of what each call writes to the Parcel.
 */
public interface IIChannelListener extends IInterface {

    /**
     * Input status pushed.
     */
    public void onInputStatus(byte status, String originalUserId) throws RemoteException;

    /**
     * Public account message pushed.
     */
    public boolean onPushPublicMessage(String originalUserId, List<MessageItem> msgs, String conversationId,
            boolean needReply) throws RemoteException;

    /**
     * Message pushed.
     */
    public boolean onPushMessage(String originalUserId, List<MessageItem> msgs, int type, String conversationId,
            boolean needReply) throws RemoteException;

    /**
     * Message pushed.
     */
    public boolean onPushMessages(Map msgs, int type, String conversationId, boolean needReply) throws RemoteException;

    /**
     * Message batch pushed.
     */
    public boolean onPushPublicMessages(Map msgs, String conversationId, boolean needReply) throws RemoteException;

    /**
     * Message pushed.
     */
    public boolean onPushPlugin(NotifyPlugin plugin, int type, String conversationId, boolean needReply) throws RemoteException;

    /**
     * Message pushed.
     */
    public boolean onPushPlugins(List<NotifyPlugin> plugins, int type, String conversationId, boolean needReply)
            throws RemoteException;

    /**
     * Message read status update callback.
     * 
     * @param item message read status update
     */
    public void onMessageReadTimeNotify(ReadTimeItem item) throws RemoteException;

    /**
     * Message read request callback.
     */
    public void onMessageReadTimeRsp(List<ReadTimeItem> items, int result) throws RemoteException;

    /**
     * Message read status update callback.
     */
    public void onMessageReadTime(String originalUserId, int readTime) throws RemoteException;

    /**
     * Tribe read status update callback.
     */
    public void onTribeMessageReadTime(long tribeId, int readTime) throws RemoteException;

    /**
     * Public account read status update callback.
     */
    public void onPubMessageReadTime(String originalUserId, int readTime) throws RemoteException;

    /**
     * One-way, code 13. The list travels as a count, or -1 when it is null, followed by each item,
     * so the listener can receive null as well as an empty list. Because the call is one-way,
     * needReply reaches the listener only as a plain flag, and nothing comes back on this call.
     */
    public void onMessageReadTimes(List<ReadTimeItem> items, boolean needReply) throws RemoteException;

    /**
     * One-way, code 15. The Parcel layout is identical to onMessageReadTimes, so only the
     * transaction code tells the receiving Stub which of the two handlers to call. Swapping the
     * codes would route public-account read times to the plain message handler without any error.
     */
    public void onPubMessageReadTimes(List<ReadTimeItem> items, boolean needReply) throws RemoteException;

    /**
     * One-way, code 14, laid out like the other two read-time batch calls: a typed list, then the
     * flag as an int. Its code sits between theirs even though it is declared last here.
     */
    public void onTribeMessageReadTimes(List<ReadTimeItem> items, boolean needReply) throws RemoteException;

    /**
     * Contact status pushed.
     */
    public boolean onContactNotify(byte status, String originalUserId, String appDefine, String appName,
            String appKey, boolean needReply) throws RemoteException;

    /**
     * Friend recommendation pushed.
     */
    public void onRecommendFriend(List<FriendRecommendItem> items, String originalUserId, boolean needReply) throws RemoteException;

    /**
     * Room created callback.
     */
    public boolean onCreateRoom(String roomId, String nick, long likeNick, long creator, List<RoomUserInfo> likeCreator) throws RemoteException;

    /**
     * Room message notification callback.
     */
    public void onRoomMessageNotify(String roomId, String type, boolean needReply) throws RemoteException;

    /**
     * Multiple rooms message notification callback.
     */
    public boolean onRoomsMessageNotify(List<String> roomIds, String type, boolean needReply) throws RemoteException;

    /**
     * Room member change callback.
     */
    public void onRoomMemberChange(String roomId, String userId, String avatarUrl, String targetId, byte msgType,
            long msgTimestamp, String msgContent, boolean needReply) throws RemoteException;

    /**
     * More offline messages are available.
     */
    public void onOfflineMessageMore(int channelType, long lastFetchTime) throws RemoteException;

    /**
     * Two-way, code 23: a long, five strings and the flag, read back by position alone. The Proxy
     * blocks until the listener's boolean returns. Parameter names on either side play no part on
     * the wire, so only the order of the writes and reads links a value to its slot.
     */
    public boolean onTribeInvite(long tribeId, String inviter, String inviterNick, String tribeInfo, String inviteMsg,
            String msgId, boolean needReply) throws RemoteException;

    /**
     * Two-way, code 24. For tribeId 7 and two messages the Parcel holds the token, the long 7, the
     * int 2, message one, message two, the string, then 1 or 0 for needReply. A null list writes
     * -1 in place of the count and no items.
     */
    public boolean onTribeMessage(long tribeId, List<MessageItem> tribeMessages, String msgId, boolean needReply) throws RemoteException;

    /**
     * Two-way, code 25, with the same field layout as onTribeMessage. The two calls differ only in
     * their transaction code, so the Stub decides which one runs purely from that number.
     */
    public boolean onTribeSysMessage(long tribeId, List<MessageItem> tribeSysMessages, String msgId, boolean needReply)
            throws RemoteException;

    /**
     * Other device login status change callback.
     * 
     * @param state login status
     */
    public void onOtherPlatformLoginStateChange(int type, int state, int code) throws RemoteException;

    /**
     * One-way, code 27. The string array is the third field and is sent with its length, or -1 for
     * null, which comes back as null. Each of the seven plain strings may also be null, because
     * writeString and readString carry null through unchanged.
     */
    public void loginSuccess(String longNick, String lastName, String[] avatarUrl, String eId, String sId, String cId, String extCId, String wirelessName, long primaryCId) throws RemoteException;

    /**
     * One-way, code 28: a string, an int, then three strings. Since the call is one-way, an
     * exception thrown by the listener's implementation is not passed back to the sender.
     */
    public void loginFail(String errorMsg, int loginReason, String nick, String resCode, String resMsg)
            throws RemoteException;

    /**
     * One-way, code 29. The leading byte is written with writeByte and read with readByte, and it
     * takes up a full int slot in the Parcel. The two strings follow it.
     */
    public void logonKickedOff(byte type, String tips, String friendErrorType) throws RemoteException;

    /**
     * One-way, code 30, with no arguments. The Parcel carries nothing after the token, so the Stub
     * calls the method right after the token check.
     */
    public void reconnLoginSuccess() throws RemoteException;

    /**
     * One-way, code 31, argument-free like reconnLoginSuccess and logout. The three calls differ
     * only in their transaction code.
     */
    public void doLogining() throws RemoteException;

    /**
     * One-way, code 32, with no arguments. The sender's call returns once the transaction is
     * queued, so the sender gets no signal of when the listener has finished handling it.
     */
    public void logout() throws RemoteException;

    /**
     * One-way, code 33, with no arguments, so only the token is checked before dispatch.
     */
    public void onFinishPushOfflineMsg() throws RemoteException;

    /**
     * One-way, code 34: a long, then a string that may be null.
     */
    public void onMsgFilter(long cId, String msgData) throws RemoteException;

    /**
     * One-way, code 35: a long, a string and an int, read back in exactly that order.
     */
    public void onOrderStatusChange(long cId, String nick, int action) throws RemoteException;

    /**
     * Two-way, code 36. The single message is preceded by a 1 or 0 presence int, so a null item
     * reaches the listener as null. The sender blocks until the boolean comes back.
     */
    public boolean onPushSyncContactMsg(String originalUserId, MessageItem item, boolean needReply)
            throws RemoteException;

    /**
     * One-way, code 37. The string list is the third field, between the string and the int. It is
     * sent as a count, or -1 for null, and arrives as null in that case.
     */
    public void onMsgSecurity(long cId, String nick, List<String> msgList, int action) throws RemoteException;

    /**
     * One-way, code 38: a long, then two strings.
     */
    public void onNeedAuthCheck(long port, String type, String msg) throws RemoteException;

    /**
     * One-way, code 39: four strings, each of which may be null.
     */
    public void onUpdateData(String protocol, String mtopApi, String userId, String param) throws RemoteException;

    /**
     * One-way, code 40. The Bundle is flattened after a presence int and rebuilt on the receiving
     * side with Bundle.CREATOR. Passing null sends only the 0.
     */
    public void onNtfEsSysMsg(int type, Bundle data) throws RemoteException;

    /**
     * One-way, code 41: an int, a typed list of UserChggroup, then a long. The list sits in the
     * middle, so its length prefix and item contents decide where the Stub starts reading the
     * long.
     */
    public void onNtfGroupOperate(int type, List<UserChggroup> data, long cHashCode) throws RemoteException;

    /**
     * Two-way, code 42: two strings, two ints, a string and the flag, matched by position. The
     * boolean result comes back through the reply as 1 or 0.
     */
    public boolean onOtherTribeMsg(String tribeId, String creator, int mid, int subType, String content,
            boolean needReply) throws RemoteException;

    /**
     * Receiving side of the interface. A subclass implements the callbacks, and onTransact unpacks
     * each incoming Parcel into a call on the matching method.
     */
    public abstract static class Stub extends Binder implements IIChannelListener {

        /**
         * Interface token that each Proxy call writes first and each Stub case checks with
         * enforceInterface. It is also the key for queryLocalInterface, so changing it on only one
         * side makes every call fail that check.
         */
        private static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IIChannelListener";

        /**
         * Transaction codes are what the two processes match on, not method names. Both ends must
         * use the same number for each method. Reusing a number, or shifting the numbering, sends
         * a call to the wrong method, which then reads the wrong fields.
         */
        static final int TRANSACTION_onInputStatus = 1;

        /**
         * This code and every one through 7 are two-way. The matching Stub cases write a
         * no-exception header and a result int into reply.
         */
        static final int TRANSACTION_onPushPublicMessage = 2;

        static final int TRANSACTION_onPushMessage = 3;

        static final int TRANSACTION_onPushMessages = 4;

        static final int TRANSACTION_onPushPublicMessages = 5;

        static final int TRANSACTION_onPushPlugin = 6;

        static final int TRANSACTION_onPushPlugins = 7;

        /**
         * Codes 8 to 15 are all one-way read-time callbacks. Their Stub cases write nothing into
         * reply, and their Proxy methods pass a null reply.
         */
        static final int TRANSACTION_onMessageReadTimeNotify = 8;

        static final int TRANSACTION_onMessageReadTimeRsp = 9;

        static final int TRANSACTION_onMessageReadTime = 10;

        static final int TRANSACTION_onTribeMessageReadTime = 11;

        static final int TRANSACTION_onPubMessageReadTime = 12;

        /**
         * Codes 13 to 15 run message, tribe, pub. That is not the order the interface declares
         * these three methods, and only the numbers here decide which one is called.
         */
        static final int TRANSACTION_onMessageReadTimes = 13;

        static final int TRANSACTION_onTribeMessageReadTimes = 14;

        static final int TRANSACTION_onPubMessageReadTimes = 15;

        /**
         * Codes 16 and 18 are two-way and 17 is one-way. Whether a call blocks is set per method
         * by its Proxy, not by where its number falls.
         */
        static final int TRANSACTION_onContactNotify = 16;

        static final int TRANSACTION_onRecommendFriend = 17;

        static final int TRANSACTION_onCreateRoom = 18;

        static final int TRANSACTION_onRoomMessageNotify = 19;

        static final int TRANSACTION_onRoomsMessageNotify = 20;

        static final int TRANSACTION_onRoomMemberChange = 21;

        static final int TRANSACTION_onOfflineMessageMore = 22;

        /**
         * Codes 23 to 25 are two-way. Codes 26 through 35 that follow are all one-way.
         */
        static final int TRANSACTION_onTribeInvite = 23;

        static final int TRANSACTION_onTribeMessage = 24;

        static final int TRANSACTION_onTribeSysMessage = 25;

        static final int TRANSACTION_onOtherPlatformLoginStateChange = 26;

        static final int TRANSACTION_loginSuccess = 27;

        static final int TRANSACTION_loginFail = 28;

        static final int TRANSACTION_logonKickedOff = 29;

        static final int TRANSACTION_reconnLoginSuccess = 30;

        static final int TRANSACTION_doLogining = 31;

        static final int TRANSACTION_logout = 32;

        static final int TRANSACTION_onFinishPushOfflineMsg = 33;

        static final int TRANSACTION_onMsgFilter = 34;

        static final int TRANSACTION_onOrderStatusChange = 35;

        /**
         * Code 36 is two-way. Codes 37 to 41 after it are one-way.
         */
        static final int TRANSACTION_onPushSyncContactMsg = 36;

        static final int TRANSACTION_onMsgSecurity = 37;

        static final int TRANSACTION_onNeedAuthCheck = 38;

        static final int TRANSACTION_onUpdateData = 39;

        static final int TRANSACTION_onNtfEsSysMsg = 40;

        static final int TRANSACTION_onNtfGroupOperate = 41;

        /**
         * This is the highest code in use, and the numbering starts at 1, which equals
         * IBinder.FIRST_CALL_TRANSACTION. A new method needs a fresh code above 42, assigned the
         * same way on the sending and the receiving side.
         */
        static final int TRANSACTION_onOtherTribeMsg = 42;

        /**
         * Casts an IBinder object into an IIChannelListener interface, generating
         * a proxy if needed.
         */
        public static IIChannelListener asInterface(IBinder obj) {
            // A null binder gives a null listener rather than a Proxy around nothing, so callers
            // must check for null.
            if (obj == null) {
                return null;
            }
            // When the binder lives in the same process, the real object is returned as is. Its
            // calls then go directly to the object without parcelling, so arguments are not
            // copied.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object that is registered under this descriptor but does not implement
            // IIChannelListener fails the instanceof test, and falls through to a Proxy.
            if (((iin != null) && (iin instanceof IIChannelListener))) {
                // No Parcel is used on this path. One-way methods then run synchronously on the
                // calling thread, and exceptions from the implementation reach the caller directly
                // instead of being dropped or carried in a reply.
                return ((IIChannelListener) iin);
            }
            // For a binder in another process, every call goes through a Proxy that marshals it.
            return new Proxy(obj);
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface can find it
            // in-process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so the object handed to another process and the
            // implementation are the same instance. A Proxy instead returns the remote binder it
            // wraps.
            return this;
        }

        /**
         * Each case must read fields in exactly the order the matching Proxy method wrote them.
         * The Parcel carries no field names, so a mismatch reads shifted or garbled values instead
         * of failing cleanly.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // For calls from another process this runs on a Binder pool thread, and two-way calls
            // can arrive on several such threads at once. Implementations must therefore guard any
            // state they share between callbacks.
            switch (code) {
            // Standard Binder request for the descriptor. It is answered without enforceInterface
            // because it carries no token.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Example: status 3 and the string "u1" arrive as an int holding 3, then the string.
            // readByte narrows that int back to the byte 3.
            case TRANSACTION_onInputStatus: {
                // Checks the caller's interface token. A Parcel from a different interface is
                // rejected before any field is read.
                data.enforceInterface(DESCRIPTOR);
                byte _arg0 = data.readByte();
                // readString returns null when the sender wrote null, so the listener must accept
                // a null id.
                String _arg1 = data.readString();
                // One-way calls write nothing to reply, and the Proxy passes a null reply for
                // them.
                this.onInputStatus(_arg0, _arg1);
                return true;
            }
            // Code 2 is two-way: once the method returns, this case fills reply, which Binder
            // sends back to the Proxy waiting in transact.
            case TRANSACTION_onPushPublicMessage: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                // Only MessageItem.CREATOR decides what is built here. Each element must therefore
                // have been written by MessageItem's own writeToParcel, or every later field in
                // this case is misread.
                List<MessageItem> _arg1;
                // createTypedArrayList gives null when the sender wrote a null list, so the
                // implementation can receive null as well as an empty list.
                _arg1 = data.createTypedArrayList(MessageItem.CREATOR);
                String _arg2 = data.readString();
                // needReply arrives as an int, and any nonzero value counts as true. This mirrors
                // the 1 or 0 the Proxy writes.
                boolean _arg3 = (0 != data.readInt());
                // If the implementation throws, the reply writes below are skipped. Binder then
                // writes the exception into reply, and the Proxy's readException throws it again
                // on the sending side.
                boolean _result = this.onPushPublicMessage(_arg0, _arg1, _arg2, _arg3);
                // Two-way calls must write the no-exception header before the result, because the
                // Proxy calls readException before readInt.
                reply.writeNoException();
                // The boolean result travels as an int, 1 for true and 0 for false, which the
                // Proxy reads back as any nonzero value meaning true.
                reply.writeInt(((_result) ? (1) : (0)));
                // Returning true tells Binder the code was handled, and the filled reply goes back
                // to the waiting caller.
                return true;
            }
            // Code 3 reads like code 2, with an extra int type between the message list and the
            // conversation string.
            case TRANSACTION_onPushMessage: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                List<MessageItem> _arg1;
                _arg1 = data.createTypedArrayList(MessageItem.CREATOR);
                int _arg2 = data.readInt();
                String _arg3 = data.readString();
                boolean _arg4 = (0 != data.readInt());
                // All five values are passed in the order they were read. The implementation's
                // boolean becomes the reply's result int.
                boolean _result = this.onPushMessage(_arg0, _arg1, _arg2, _arg3, _arg4);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            // Code 4 reads the map first. readHashMap returns null when the sender wrote -1 for a
            // null map, so the listener can receive null.
            case TRANSACTION_onPushMessages: {
                data.enforceInterface(DESCRIPTOR);
                Map _arg0;
                // readHashMap needs a class loader that can build the map's Parcelable values. The
                // default loader may not know the app's classes, so this class's own loader is
                // used.
                ClassLoader cl = this.getClass().getClassLoader();
                // Each entry is rebuilt from its type tag. A Parcelable value whose class this
                // loader cannot find makes the read throw before the listener is called.
                _arg0 = data.readHashMap(cl);
                int _arg1 = data.readInt();
                String _arg2 = data.readString();
                boolean _arg3 = (0 != data.readInt());
                boolean _result = this.onPushMessages(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            // Code 5 is code 4 without the int type field. The map is again read with this class's
            // own loader.
            case TRANSACTION_onPushPublicMessages: {
                data.enforceInterface(DESCRIPTOR);
                Map _arg0;
                ClassLoader cl = this.getClass().getClassLoader();
                _arg0 = data.readHashMap(cl);
                String _arg1 = data.readString();
                boolean _arg2 = (0 != data.readInt());
                boolean _result = this.onPushPublicMessages(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            // Code 6 carries one optional plugin. A null plugin arrives as a lone 0, so the next
            // readInt is already the type field.
            case TRANSACTION_onPushPlugin: {
                data.enforceInterface(DESCRIPTOR);
                NotifyPlugin _arg0;
                // A leading int flags whether an object follows: 0 means null and nothing else was
                // written for it. This mirrors the 1/0 marker the Proxy writes.
                if ((0 != data.readInt())) {
                    // createFromParcel reads exactly the fields that NotifyPlugin's writeToParcel
                    // wrote. If the two disagree, the type, string and flag read after it come out
                    // shifted.
                    _arg0 = NotifyPlugin.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                int _arg1 = data.readInt();
                String _arg2 = data.readString();
                boolean _arg3 = (0 != data.readInt());
                boolean _result = this.onPushPlugin(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            // Code 7 is the list form of code 6. Here writeTypedList's count prefix replaces the
            // single presence int, and each element has its own 1 or 0 marker.
            case TRANSACTION_onPushPlugins: {
                data.enforceInterface(DESCRIPTOR);
                List<NotifyPlugin> _arg0;
                _arg0 = data.createTypedArrayList(NotifyPlugin.CREATOR);
                int _arg1 = data.readInt();
                String _arg2 = data.readString();
                boolean _arg3 = (0 != data.readInt());
                boolean _result = this.onPushPlugins(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            // Code 8 is one-way, so nothing is written to reply. The presence int decides whether
            // a ReadTimeItem is built or null is passed on.
            case TRANSACTION_onMessageReadTimeNotify: {
                data.enforceInterface(DESCRIPTOR);
                ReadTimeItem _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = ReadTimeItem.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.onMessageReadTimeNotify(_arg0);
                return true;
            }
            // Code 9: a list, then the int result code. Being one-way, it writes nothing into
            // reply.
            case TRANSACTION_onMessageReadTimeRsp: {
                data.enforceInterface(DESCRIPTOR);
                List<ReadTimeItem> _arg0;
                _arg0 = data.createTypedArrayList(ReadTimeItem.CREATOR);
                int _arg1 = data.readInt();
                this.onMessageReadTimeRsp(_arg0, _arg1);
                return true;
            }
            // Codes 10 and 12 share the string-then-int layout. Only the code separates a message
            // read time from a public-account one.
            case TRANSACTION_onMessageReadTime: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                int _arg1 = data.readInt();
                this.onMessageReadTime(_arg0, _arg1);
                return true;
            }
            // Code 11 starts with a long id, read with readLong to match the Proxy's writeLong. A
            // string read at this point would consume the wrong bytes.
            case TRANSACTION_onTribeMessageReadTime: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0 = data.readLong();
                int _arg1 = data.readInt();
                this.onTribeMessageReadTime(_arg0, _arg1);
                return true;
            }
            case TRANSACTION_onPubMessageReadTime: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                int _arg1 = data.readInt();
                this.onPubMessageReadTime(_arg0, _arg1);
                return true;
            }
            // Codes 13, 14 and 15 have identical bodies apart from the method called. A wrong
            // number in the Proxy would deliver read times to the wrong handler with no error.
            case TRANSACTION_onMessageReadTimes: {
                data.enforceInterface(DESCRIPTOR);
                List<ReadTimeItem> _arg0;
                _arg0 = data.createTypedArrayList(ReadTimeItem.CREATOR);
                boolean _arg1 = (0 != data.readInt());
                this.onMessageReadTimes(_arg0, _arg1);
                return true;
            }
            case TRANSACTION_onTribeMessageReadTimes: {
                data.enforceInterface(DESCRIPTOR);
                List<ReadTimeItem> _arg0;
                _arg0 = data.createTypedArrayList(ReadTimeItem.CREATOR);
                boolean _arg1 = (0 != data.readInt());
                this.onTribeMessageReadTimes(_arg0, _arg1);
                return true;
            }
            case TRANSACTION_onPubMessageReadTimes: {
                data.enforceInterface(DESCRIPTOR);
                List<ReadTimeItem> _arg0;
                _arg0 = data.createTypedArrayList(ReadTimeItem.CREATOR);
                boolean _arg1 = (0 != data.readInt());
                this.onPubMessageReadTimes(_arg0, _arg1);
                return true;
            }
            // Code 16: a byte, four strings and the flag. It is two-way, so the listener's result
            // goes back as 1 or 0.
            case TRANSACTION_onContactNotify: {
                data.enforceInterface(DESCRIPTOR);
                byte _arg0 = data.readByte();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                String _arg4 = data.readString();
                boolean _arg5 = (0 != data.readInt());
                boolean _result = this.onContactNotify(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            // Code 17 is one-way even though it carries needReply. The method returns nothing, and
            // no reply is written.
            case TRANSACTION_onRecommendFriend: {
                data.enforceInterface(DESCRIPTOR);
                List<FriendRecommendItem> _arg0;
                _arg0 = data.createTypedArrayList(FriendRecommendItem.CREATOR);
                String _arg1 = data.readString();
                boolean _arg2 = (0 != data.readInt());
                this.onRecommendFriend(_arg0, _arg1, _arg2);
                return true;
            }
            // Code 18: two strings, two longs, then the list. The list comes last, so no field
            // follows its items.
            case TRANSACTION_onCreateRoom: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                long _arg2 = data.readLong();
                long _arg3 = data.readLong();
                List<RoomUserInfo> _arg4;
                _arg4 = data.createTypedArrayList(RoomUserInfo.CREATOR);
                boolean _result = this.onCreateRoom(_arg0, _arg1, _arg2, _arg3, _arg4);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            // Code 19 is one-way. Code 20 below is the two-way form that takes a list of room ids.
            case TRANSACTION_onRoomMessageNotify: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                boolean _arg2 = (0 != data.readInt());
                this.onRoomMessageNotify(_arg0, _arg1, _arg2);
                return true;
            }
            // Code 20: the room ids as a string list, then the type string and the flag. The
            // result is sent back as an int.
            case TRANSACTION_onRoomsMessageNotify: {
                data.enforceInterface(DESCRIPTOR);
                List<String> _arg0;
                // createStringArrayList gives null for a null list written by writeStringList.
                _arg0 = data.createStringArrayList();
                String _arg1 = data.readString();
                boolean _arg2 = (0 != data.readInt());
                boolean _result = this.onRoomsMessageNotify(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            // Code 21 reads eight fields in the order they were written. The byte in fifth
            // position sits between the four strings and the long.
            case TRANSACTION_onRoomMemberChange: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                byte _arg4 = data.readByte();
                long _arg5 = data.readLong();
                String _arg6 = data.readString();
                boolean _arg7 = (0 != data.readInt());
                this.onRoomMemberChange(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                return true;
            }
            // Code 22: an int, then a long, passed on in that order.
            case TRANSACTION_onOfflineMessageMore: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                long _arg1 = data.readLong();
                this.onOfflineMessageMore(_arg0, _arg1);
                return true;
            }
            // Code 23: a long, five strings and the flag. The result int goes back to the waiting
            // Proxy.
            case TRANSACTION_onTribeInvite: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0 = data.readLong();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                String _arg4 = data.readString();
                String _arg5 = data.readString();
                boolean _arg6 = (0 != data.readInt());
                boolean _result = this.onTribeInvite(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            // Codes 24 and 25 share one layout: a long, a message list, a string and the flag.
            // Each writes its boolean result into reply.
            case TRANSACTION_onTribeMessage: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0 = data.readLong();
                List<MessageItem> _arg1;
                _arg1 = data.createTypedArrayList(MessageItem.CREATOR);
                String _arg2 = data.readString();
                boolean _arg3 = (0 != data.readInt());
                boolean _result = this.onTribeMessage(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_onTribeSysMessage: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0 = data.readLong();
                List<MessageItem> _arg1;
                _arg1 = data.createTypedArrayList(MessageItem.CREATOR);
                String _arg2 = data.readString();
                boolean _arg3 = (0 != data.readInt());
                boolean _result = this.onTribeSysMessage(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            // Code 26: three ints, one-way.
            case TRANSACTION_onOtherPlatformLoginStateChange: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                int _arg1 = data.readInt();
                int _arg2 = data.readInt();
                this.onOtherPlatformLoginStateChange(_arg0, _arg1, _arg2);
                return true;
            }
            // Code 27 reads nine fields, the third being the string array.
            case TRANSACTION_loginSuccess: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String[] _arg2;
                // createStringArray gives null when a null array was written.
                _arg2 = data.createStringArray();
                String _arg3 = data.readString();
                String _arg4 = data.readString();
                String _arg5 = data.readString();
                String _arg6 = data.readString();
                String _arg7 = data.readString();
                // The long is read last. Its place in the Parcel therefore depends on every field
                // before it, and one extra or missing write on the sending side shifts it.
                long _arg8 = data.readLong();
                this.loginSuccess(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8);
                return true;
            }
            // Code 28: a string, an int, then three strings.
            case TRANSACTION_loginFail: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                int _arg1 = data.readInt();
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                String _arg4 = data.readString();
                this.loginFail(_arg0, _arg1, _arg2, _arg3, _arg4);
                return true;
            }
            // Code 29: a byte, then two strings.
            case TRANSACTION_logonKickedOff: {
                data.enforceInterface(DESCRIPTOR);
                byte _arg0 = data.readByte();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                this.logonKickedOff(_arg0, _arg1, _arg2);
                return true;
            }
            // Codes 30 to 33 carry no arguments, so only the token is checked before each call.
            case TRANSACTION_reconnLoginSuccess: {
                data.enforceInterface(DESCRIPTOR);
                this.reconnLoginSuccess();
                return true;
            }
            case TRANSACTION_doLogining: {
                data.enforceInterface(DESCRIPTOR);
                this.doLogining();
                return true;
            }
            case TRANSACTION_logout: {
                data.enforceInterface(DESCRIPTOR);
                this.logout();
                return true;
            }
            case TRANSACTION_onFinishPushOfflineMsg: {
                data.enforceInterface(DESCRIPTOR);
                this.onFinishPushOfflineMsg();
                return true;
            }
            // Code 34: a long, then a string.
            case TRANSACTION_onMsgFilter: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0 = data.readLong();
                String _arg1 = data.readString();
                this.onMsgFilter(_arg0, _arg1);
                return true;
            }
            // Code 35: a long, a string and an int.
            case TRANSACTION_onOrderStatusChange: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0 = data.readLong();
                String _arg1 = data.readString();
                int _arg2 = data.readInt();
                this.onOrderStatusChange(_arg0, _arg1, _arg2);
                return true;
            }
            // Code 36 reads a string, then a presence int and an optional message, as code 6 does
            // for its plugin, then the flag. It is two-way.
            case TRANSACTION_onPushSyncContactMsg: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                MessageItem _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = MessageItem.CREATOR.createFromParcel(data);
                } else {
                    _arg1 = null;
                }
                boolean _arg2 = (0 != data.readInt());
                boolean _result = this.onPushSyncContactMsg(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            // Code 37: a long, a string, a string list, then an int.
            case TRANSACTION_onMsgSecurity: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0 = data.readLong();
                String _arg1 = data.readString();
                List<String> _arg2;
                _arg2 = data.createStringArrayList();
                int _arg3 = data.readInt();
                this.onMsgSecurity(_arg0, _arg1, _arg2, _arg3);
                return true;
            }
            // Code 38: a long and two strings.
            case TRANSACTION_onNeedAuthCheck: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0 = data.readLong();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                this.onNeedAuthCheck(_arg0, _arg1, _arg2);
                return true;
            }
            // Code 39: four strings.
            case TRANSACTION_onUpdateData: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                this.onUpdateData(_arg0, _arg1, _arg2, _arg3);
                return true;
            }
            // Code 40: an int, then an optional Bundle.
            case TRANSACTION_onNtfEsSysMsg: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                Bundle _arg1;
                // Bundle uses the same 1/0 presence marker as the other Parcelable arguments.
                if ((0 != data.readInt())) {
                    _arg1 = Bundle.CREATOR.createFromParcel(data);
                } else {
                    _arg1 = null;
                }
                this.onNtfEsSysMsg(_arg0, _arg1);
                return true;
            }
            // Code 41: an int, a typed list, then a long.
            case TRANSACTION_onNtfGroupOperate: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                List<UserChggroup> _arg1;
                _arg1 = data.createTypedArrayList(UserChggroup.CREATOR);
                long _arg2 = data.readLong();
                this.onNtfGroupOperate(_arg0, _arg1, _arg2);
                return true;
            }
            // Code 42: two strings, two ints, a string and the flag. It is two-way.
            case TRANSACTION_onOtherTribeMsg: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                int _arg2 = data.readInt();
                int _arg3 = data.readInt();
                String _arg4 = data.readString();
                boolean _arg5 = (0 != data.readInt());
                boolean _result = this.onOtherTribeMsg(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            }
            // Unknown codes go to Binder, which returns false for them, and
            // INTERFACE_TRANSACTION-style system codes are handled there too.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending side. Each method writes the token, then the arguments in declared order, then
         * transacts with the matching code. One-way methods return at once. Two-way methods block
         * the calling thread until the remote implementation returns.
         */
        private static class Proxy implements IIChannelListener {
            /**
             * Remote binder all calls go through. If its process dies, transact throws a
             * RemoteException.
             */
            private IBinder mRemote;

            /**
             * The binder is kept for the Proxy's whole life. asInterface creates a Proxy only
             * after the local interface lookup has failed.
             */
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so callers can register for its death or
                // compare it with other references to the same listener.
                return mRemote;
            }

            /**
             * This method is not declared by IIChannelListener, so it can be reached only through
             * a Proxy-typed reference. It reports the same token that each call writes first.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onInputStatus(byte status, String originalUserId) throws RemoteException {
                // Parcels come from a shared pool, so each one is recycled in finally, even when
                // transact throws. It must not be touched after recycle.
                Parcel _data = Parcel.obtain();
                try {
                    // The token must come before every argument, because the Stub's
                    // enforceInterface reads it from the start of the Parcel.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(status);
                    _data.writeString(originalUserId);
                    // FLAG_ONEWAY makes the call asynchronous. The reply is null, exceptions
                    // thrown by the remote implementation never reach this caller, and calls on
                    // the same binder are delivered in order.
                    mRemote.transact(Stub.TRANSACTION_onInputStatus, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public boolean onPushPublicMessage(String originalUserId, List<MessageItem> msgs,
                    String conversationId, boolean needReply) throws RemoteException {
                // Two-way call: a second Parcel is taken to hold the reply, and both are recycled
                // together.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(originalUserId);
                    // writeTypedList writes the element count, or -1 for a null list, then each
                    // element. The Stub's createTypedArrayList depends on this layout.
                    _data.writeTypedList(msgs);
                    _data.writeString(conversationId);
                    _data.writeInt(((needReply) ? (1) : (0)));
                    // Flags 0 makes this a synchronous call. The caller waits for the remote
                    // result, so avoid calling it from a thread that must not block.
                    mRemote.transact(Stub.TRANSACTION_onPushPublicMessage, _data, _reply, 0);
                    // Rethrows an exception raised on the remote side and written into the reply.
                    // Otherwise the result int follows.
                    _reply.readException();
                    // Any nonzero int decodes as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // _result is assigned only inside try. Reaching this return means the transact and
                // both reads succeeded, and any failure leaves by an exception before it.
                return _result;
            }

            /**
             * Same shape as onPushPublicMessage, with the int type written after the list. The
             * Stub reads it in that slot.
             */
            @Override
            public boolean onPushMessage(String originalUserId, List<MessageItem> msgs, int type,
                    String conversationId, boolean needReply) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(originalUserId);
                    _data.writeTypedList(msgs);
                    _data.writeInt(type);
                    _data.writeString(conversationId);
                    _data.writeInt(((needReply) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onPushMessage, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Example: a map with two entries is written as 2, then key, value, key, value, each
             * with its type tag. A null map writes -1, and the Stub's readHashMap returns null.
             */
            @Override
            public boolean onPushMessages(Map msgs, int type, String conversationId,
                    boolean needReply) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeMap writes each key and value with its type tag. Values must be types
                    // Parcel can write, or writeMap throws before the transaction is sent.
                    _data.writeMap(msgs);
                    _data.writeInt(type);
                    _data.writeString(conversationId);
                    _data.writeInt(((needReply) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onPushMessages, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Code 5. An exception thrown while writing leaves through finally, which still
             * recycles both Parcels.
             */
            @Override
            public boolean onPushPublicMessages(Map msgs, String conversationId, boolean needReply)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(msgs);
                    _data.writeString(conversationId);
                    _data.writeInt(((needReply) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onPushPublicMessages, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean onPushPlugin(NotifyPlugin plugin, int type, String conversationId,
                    boolean needReply) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the object, or just 0 for null. The Stub uses that int to
                    // decide whether to read an object.
                    if (plugin != null) {
                        _data.writeInt(1);
                        // Flags 0 here marks no special write flags. It is not the Binder call
                        // mode.
                        plugin.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // type follows the plugin's own fields. It lands right after whatever the
                    // plugin's writeToParcel wrote, or right after the 0 for a null plugin.
                    _data.writeInt(type);
                    _data.writeString(conversationId);
                    _data.writeInt(((needReply) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onPushPlugin, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * writeTypedList writes a 1 and the item, or a 0, for each element. A null element in
             * the list therefore arrives as null through the Stub's createTypedArrayList.
             */
            @Override
            public boolean onPushPlugins(List<NotifyPlugin> plugins, int type,
                    String conversationId, boolean needReply) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(plugins);
                    _data.writeInt(type);
                    _data.writeString(conversationId);
                    _data.writeInt(((needReply) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onPushPlugins, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The read-time notification is one-way, so the sender cannot learn whether the
             * listener handled it.
             */
            @Override
            public void onMessageReadTimeNotify(ReadTimeItem item) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (item != null) {
                        _data.writeInt(1);
                        item.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onMessageReadTimeNotify, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way, code 9. With items null and result 0, the Parcel holds the token, -1, then
             * 0.
             */
            @Override
            public void onMessageReadTimeRsp(List<ReadTimeItem> items, int result)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(items);
                    _data.writeInt(result);
                    mRemote.transact(Stub.TRANSACTION_onMessageReadTimeRsp, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way, code 10: a string, then the read time as an int.
             */
            @Override
            public void onMessageReadTime(String originalUserId, int readTime)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(originalUserId);
                    _data.writeInt(readTime);
                    mRemote.transact(Stub.TRANSACTION_onMessageReadTime, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way, code 11. The tribe id is written as a long, where the string-keyed siblings
             * write a string.
             */
            @Override
            public void onTribeMessageReadTime(long tribeId, int readTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(tribeId);
                    _data.writeInt(readTime);
                    mRemote.transact(Stub.TRANSACTION_onTribeMessageReadTime, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way, code 12, with the same layout as onMessageReadTime.
             */
            @Override
            public void onPubMessageReadTime(String originalUserId, int readTime)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(originalUserId);
                    _data.writeInt(readTime);
                    mRemote.transact(Stub.TRANSACTION_onPubMessageReadTime, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way, code 13: a typed list, then the flag.
             */
            @Override
            public void onMessageReadTimes(List<ReadTimeItem> items, boolean needReply)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(items);
                    _data.writeInt(((needReply) ? (1) : (0)));
                    // Only the transaction code set here decides which of the three read-time
                    // batch handlers the Stub calls.
                    mRemote.transact(Stub.TRANSACTION_onMessageReadTimes, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 14. Its layout is identical to codes 13 and 15.
             */
            @Override
            public void onTribeMessageReadTimes(List<ReadTimeItem> items, boolean needReply)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(items);
                    _data.writeInt(((needReply) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onTribeMessageReadTimes, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 15, the last of the three read-time batch calls.
             */
            @Override
            public void onPubMessageReadTimes(List<ReadTimeItem> items, boolean needReply)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(items);
                    _data.writeInt(((needReply) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onPubMessageReadTimes, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Two-way, code 16. The byte status comes first, then four strings and the flag, the
             * order in which the Stub reads them.
             */
            @Override
            public boolean onContactNotify(byte status, String originalUserId, String appDefine,
                    String appName, String appKey, boolean needReply) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(status);
                    _data.writeString(originalUserId);
                    _data.writeString(appDefine);
                    _data.writeString(appName);
                    _data.writeString(appKey);
                    _data.writeInt(((needReply) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onContactNotify, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * One-way, code 17. The list is the first field here, ahead of the string and the
             * flag.
             */
            @Override
            public void onRecommendFriend(List<FriendRecommendItem> items, String originalUserId,
                    boolean needReply) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(items);
                    _data.writeString(originalUserId);
                    _data.writeInt(((needReply) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onRecommendFriend, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The field order written here is string, string, long, long, list. That matches the
             * Stub's reads, whatever the parameters are called.
             */
            @Override
            public boolean onCreateRoom(String roomID, String likeName, long updateTime,
                    long likeCreator, List<RoomUserInfo> likeCreators) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(roomID);
                    _data.writeString(likeName);
                    _data.writeLong(updateTime);
                    _data.writeLong(likeCreator);
                    // The list is the last field written, and no needReply flag follows it. The
                    // Stub likewise reads nothing after the list.
                    _data.writeTypedList(likeCreators);
                    mRemote.transact(Stub.TRANSACTION_onCreateRoom, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * One-way, code 19: two strings, then the flag.
             */
            @Override
            public void onRoomMessageNotify(String roomID, String type, boolean needReply)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(roomID);
                    _data.writeString(type);
                    _data.writeInt(((needReply) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onRoomMessageNotify, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Two-way, code 20. For example, ids ["a","b"] are written as 2, "a", "b", and then
             * the type string and the flag.
             */
            @Override
            public boolean onRoomsMessageNotify(List<String> roomIds, String type, boolean needReply)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStringList writes a count, or -1 for null, then each string.
                    _data.writeStringList(roomIds);
                    _data.writeString(type);
                    _data.writeInt(((needReply) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onRoomsMessageNotify, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Eight fields are written in this order: four strings, a byte, a long, a string, then
             * the flag. The Stub reads them back by position alone.
             */
            @Override
            public void onRoomMemberChange(String roomID, String id, String source, String action,
                    byte type, long subType, String nick, boolean needReply) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(roomID);
                    _data.writeString(id);
                    _data.writeString(source);
                    _data.writeString(action);
                    // writeByte takes up a full int slot, matching readByte in the Stub's case for
                    // code 21.
                    _data.writeByte(type);
                    _data.writeLong(subType);
                    _data.writeString(nick);
                    _data.writeInt(((needReply) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onRoomMemberChange, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way, code 22. The int comes before the long, and the Stub passes them into the
             * same two positions of the interface method.
             */
            @Override
            public void onOfflineMessageMore(int count, long fetchTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    _data.writeLong(fetchTime);
                    mRemote.transact(Stub.TRANSACTION_onOfflineMessageMore, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Two-way call. The remote result says whether the invite was handled, and the caller
             * blocks until it returns.
             */
            @Override
            public boolean onTribeInvite(long tribeId, String originalUserId, String nickname,
                    String tribeName, String invite, String imageUrl, boolean needReply)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(tribeId);
                    _data.writeString(originalUserId);
                    _data.writeString(nickname);
                    _data.writeString(tribeName);
                    _data.writeString(invite);
                    _data.writeString(imageUrl);
                    _data.writeInt(((needReply) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onTribeInvite, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Two-way, code 24. The string written third is passed to the third parameter of the
             * receiving method, so only position links the two.
             */
            @Override
            public boolean onTribeMessage(long tribeId, List<MessageItem> tribeMessages,
                    String conversationId, boolean needReply) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(tribeId);
                    _data.writeTypedList(tribeMessages);
                    _data.writeString(conversationId);
                    _data.writeInt(((needReply) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onTribeMessage, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Two-way, code 25, with the same layout as onTribeMessage.
             */
            @Override
            public boolean onTribeSysMessage(long tribeId, List<MessageItem> tribeSysMessages,
                    String conversationId, boolean needReply) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(tribeId);
                    _data.writeTypedList(tribeSysMessages);
                    _data.writeString(conversationId);
                    _data.writeInt(((needReply) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onTribeSysMessage, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * One-way, code 26: three ints in order.
             */
            @Override
            public void onOtherPlatformLoginStateChange(int type, int state, int subState)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(state);
                    _data.writeInt(subState);
                    mRemote.transact(Stub.TRANSACTION_onOtherPlatformLoginStateChange, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The nine fields are written by position: two strings, a string array, five strings,
             * and a long. The Stub maps them onto its parameters in that order.
             */
            @Override
            public void loginSuccess(String userId, String token, String[] lastName,
                    String avatarUrl, String eId, String sId, String cId, String extCId,
                    long primaryCId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userId);
                    _data.writeString(token);
                    // writeStringArray writes a length, or -1 for null, then the strings.
                    _data.writeStringArray(lastName);
                    _data.writeString(avatarUrl);
                    _data.writeString(eId);
                    _data.writeString(sId);
                    _data.writeString(cId);
                    _data.writeString(extCId);
                    // This is the last field. The Stub reads it after the two strings, the array
                    // and the five further strings.
                    _data.writeLong(primaryCId);
                    mRemote.transact(Stub.TRANSACTION_loginSuccess, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way, code 28.
             */
            @Override
            public void loginFail(String errorMsg, int loginReason, String nick, String resCode,
                    String resMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(errorMsg);
                    _data.writeInt(loginReason);
                    _data.writeString(nick);
                    _data.writeString(resCode);
                    _data.writeString(resMsg);
                    mRemote.transact(Stub.TRANSACTION_loginFail, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way, code 29: a byte, then two strings.
             */
            @Override
            public void logonKickedOff(byte status, String errorMsg, String protocol)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(status);
                    _data.writeString(errorMsg);
                    _data.writeString(protocol);
                    mRemote.transact(Stub.TRANSACTION_logonKickedOff, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Calls with no arguments still send the interface token, which the Stub enforces.
             */
            @Override
            public void reconnLoginSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reconnLoginSuccess, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way, code 31, carrying the token only.
             */
            @Override
            public void doLogining() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_doLogining, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way, code 32, carrying the token only. It returns once the transaction is
             * queued, before the listener's logout runs.
             */
            @Override
            public void logout() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_logout, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way, code 33, carrying the token only.
             */
            @Override
            public void onFinishPushOfflineMsg() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onFinishPushOfflineMsg, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way, code 34: a long, then a string.
             */
            @Override
            public void onMsgFilter(long cId, String msgData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(cId);
                    _data.writeString(msgData);
                    mRemote.transact(Stub.TRANSACTION_onMsgFilter, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way, code 35: a long, a string and an int.
             */
            @Override
            public void onOrderStatusChange(long cId, String nick, int action)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(cId);
                    _data.writeString(nick);
                    _data.writeInt(action);
                    mRemote.transact(Stub.TRANSACTION_onOrderStatusChange, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Two-way, code 36. A null item writes a 0 and nothing else for it, so the flag int
             * comes straight after.
             */
            @Override
            public boolean onPushSyncContactMsg(String originalUserId, MessageItem item,
                    boolean needReply) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(originalUserId);
                    if (item != null) {
                        _data.writeInt(1);
                        item.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(((needReply) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onPushSyncContactMsg, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * One-way, code 37. The string list uses a count prefix, which is -1 for null.
             */
            @Override
            public void onMsgSecurity(long cId, String nick, List<String> msgList, int action)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(cId);
                    _data.writeString(nick);
                    _data.writeStringList(msgList);
                    _data.writeInt(action);
                    mRemote.transact(Stub.TRANSACTION_onMsgSecurity, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way, code 38: a long and two strings.
             */
            @Override
            public void onNeedAuthCheck(long port, String type, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(port);
                    _data.writeString(type);
                    _data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_onNeedAuthCheck, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way, code 39: four strings.
             */
            @Override
            public void onUpdateData(String protocol, String mtopApi, String userId, String param)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(protocol);
                    _data.writeString(mtopApi);
                    _data.writeString(userId);
                    _data.writeString(param);
                    mRemote.transact(Stub.TRANSACTION_onUpdateData, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way, code 40: the type int, then the optional Bundle.
             */
            @Override
            public void onNtfEsSysMsg(int type, Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    // A null Bundle is sent as a single 0, so the listener can receive null here.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onNtfEsSysMsg, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way, code 41. A null list is written as -1 and arrives as null.
             */
            @Override
            public void onNtfGroupOperate(int type, List<UserChggroup> data, long cHashCode)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeTypedList(data);
                    _data.writeLong(cHashCode);
                    mRemote.transact(Stub.TRANSACTION_onNtfGroupOperate, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The last boolean is sent as 1 or 0 and decoded on the Stub side as the
             * fourth-position flag, just like the other needReply flags.
             */
            @Override
            public boolean onOtherTribeMsg(String fromId, String tribeId, int mId, int subtype,
                    String content, boolean isOnceMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(fromId);
                    _data.writeString(tribeId);
                    _data.writeInt(mId);
                    _data.writeInt(subtype);
                    _data.writeString(content);
                    // The boolean travels as an int because Parcel has no boolean write here, 1
                    // for true and 0 for false.
                    _data.writeInt(((isOnceMsg) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onOtherTribeMsg, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int from the reply decodes as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

}
