/*
 * Defines a cross-process call contract of 18 operations over Android Binder: subprocess pop
 * flags, invalid activity and Zenlarex lists, crowd token and timeout, logging and monitoring
 * switches, per-key bind info, and AB settings. A client gets an implementation through
 * Stub.asInterface, which hands back the local Stub subclass when one is registered in the same
 * process and otherwise a Proxy around the remote binder. Each Proxy method writes the interface
 * token and its arguments into a pooled parcel, makes a blocking transact with a fixed code, then
 * reads the exception status and the result. On the receiving side, Stub.onTransact checks the
 * token, reads the arguments in the same order, calls the abstract method and writes the status
 * and result back.
 */
package com.alibaba.wireless.divine_interaction;

import android.os.RemoteException;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

/**
 * Binder contract shared across processes. Both sides must agree on the transaction codes, the
 * descriptor and the exact order of reads and writes for each call.
 */
public interface ITBPopAidlInterface extends android.os.IInterface {
    /**
     * Server side: a subclass implements the interface methods, and onTransact unpacks each
     * incoming call into them.
     */
    abstract class Stub extends android.os.Binder implements com.alibaba.wireless.divine_interaction.ITBPopAidlInterface {
        /**
         * Written as the interface token by every proxy call and checked by enforceInterface.
         * Changing it breaks calls between builds that disagree on it.
         */
        private static final java.lang.String DESCRIPTOR = "com.alibaba.wireless.divine_interaction.ITBPopAidlInterface";
        /**
         * Codes must stay unique and match the literal numbers used in onTransact and in Proxy.
         * Renumbering one side only sends calls to the wrong method.
         */
        static final int TRANSACTION_bindValueToNative = 15;
        /**
         * The numeric order, 1 to 18, is also the order of the cases in onTransact and of the
         * methods in Proxy, which makes it easier to check each side against the other.
         */
        static final int TRANSACTION_cleanGlobalBindInfo = 16;
        static final int TRANSACTION_getAppMonitorEnable = 10;
        static final int TRANSACTION_getAppMonitorPointEnable = 11;
        static final int TRANSACTION_getCrowdTimeout = 6;
        static final int TRANSACTION_getCrowdToken = 5;
        static final int TRANSACTION_getEnableABConfigKey = 18;
        static final int TRANSACTION_getGlobalBindInfo = 13;
        static final int TRANSACTION_getInValidActivities = 3;
        static final int TRANSACTION_getInValidZenlarexMehods = 4;
        static final int TRANSACTION_getTLogCategoryEnable = 7;
        static final int TRANSACTION_getUTCategoryEnable = 9;
        static final int TRANSACTION_getUTEnable = 8;
        static final int TRANSACTION_isAbEnable = 17;
        static final int TRANSACTION_isSubProcessShouldPop = 2;
        static final int TRANSACTION_putGlobalBindInfo = 12;
        static final int TRANSACTION_readValueFromNative = 14;
        static final int TRANSACTION_updateSubProcessShouldPop = 1;
        
        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
         * find it, so in-process callers skip the Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object directly when the binder lives in this process, avoiding
         * parceling. Otherwise it wraps the binder in a Proxy that marshals every call. A null
         * binder gives null.
         */
        public static com.alibaba.wireless.divine_interaction.ITBPopAidlInterface asInterface(android.os.IBinder iBinder) {
            // A null binder here usually means the connection handing it over produced nothing,
            // and callers must handle the null result.
            if (iBinder == null) {
                return null;
            }
            // For a binder from another process this returns null, so the Proxy branch is taken;
            // only a local Binder that called attachInterface with the same descriptor returns its
            // owner.
            android.os.IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // An exception thrown by a local implementation reaches the caller directly, not
            // through readException as it does for a remote one.
            return localInterface != null && localInterface instanceof com.alibaba.wireless.divine_interaction.ITBPopAidlInterface
                    ? (com.alibaba.wireless.divine_interaction.ITBPopAidlInterface) localInterface
                    : new com.alibaba.wireless.divine_interaction.ITBPopAidlInterface.Stub.Proxy(iBinder);
        }

        /**
         * The Stub itself is the binder object that gets passed to other processes.
         */
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Every case below reads arguments in exactly the order the matching Proxy method writes
         * them. Reordering either side misreads the parcel.
         */
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // INTERFACE_TRANSACTION: answer with the interface descriptor
            if (code == 1598968902) {
                // No enforceInterface here, because this query is how a caller learns the
                // descriptor in the first place.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Only used by code 9, where it defaults to false unless the caller sent a nonzero
            // int.
            boolean realTimeEnable = false;
            // Every handled case returns true so Binder treats the call as processed; only the
            // default branch returns whatever the superclass decides.
            switch (code) {
                case 1:
                    // Rejects a parcel whose interface token differs from DESCRIPTOR before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The string may arrive as null if the caller passed null, and it goes to the
                    // implementation unchanged.
                    updateSubProcessShouldPop(data.readString());
                    // writeNoException comes before the result so the proxy's readException can
                    // consume the status header first.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // For remote calls, these implementation methods run on this process's binder
                    // threads, so several can be in progress at once.
                    boolean isSubProcessShouldPop = isSubProcessShouldPop();
                    reply.writeNoException();
                    // Booleans travel as ints: 1 for true, 0 for false, and the reader treats any
                    // nonzero value as true.
                    reply.writeInt(isSubProcessShouldPop ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<java.lang.String> inValidActivities = getInValidActivities();
                    reply.writeNoException();
                    // writeStringList writes a count and then each string; a null list is written
                    // as count -1, which is how the proxy's createStringArrayList can return null.
                    reply.writeStringList(inValidActivities);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<java.lang.String> inValidZenlarexMehods = getInValidZenlarexMehods();
                    reply.writeNoException();
                    reply.writeStringList(inValidZenlarexMehods);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String crowdToken = getCrowdToken();
                    reply.writeNoException();
                    // A null token is written as a null string and comes back as null from the
                    // proxy's readString.
                    reply.writeString(crowdToken);
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    long crowdTimeout = getCrowdTimeout();
                    reply.writeNoException();
                    // Written as a full 64-bit value, so it must be read with readLong; reading an
                    // int would leave half the value in the parcel.
                    reply.writeLong(crowdTimeout);
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    // Argument expressions run left to right, so the string is read before the
                    // int, matching the proxy's write order.
                    boolean tLogCategoryEnable = getTLogCategoryEnable(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(tLogCategoryEnable ? 1 : 0);
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    // Held in a local so it is read before the presence flag in the next
                    // statement.
                    java.lang.String category = data.readString();
                    // A leading int flags presence. 0 means null was sent, and nonzero means a
                    // parcelled BaseConfigItem follows.
                    com.alibaba.poplayer.trigger.BaseConfigItem configItem = data.readInt() != 0 ?
                            com.alibaba.poplayer.trigger.BaseConfigItem.CREATOR.createFromParcel(data) : null;
                    // configItem is null whenever the caller sent null, so implementations must
                    // accept a null item.
                    boolean uTEnable = getUTEnable(category, configItem);
                    reply.writeNoException();
                    reply.writeInt(uTEnable ? 1 : 0);
                    return true;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    // Cases 8 and 9 share the same opening layout, category then optional item;
                    // case 9 adds one more int at the end.
                    String categoryName = data.readString();
                    com.alibaba.poplayer.trigger.BaseConfigItem categoryConfigItem = data.readInt() != 0 ?
                            com.alibaba.poplayer.trigger.BaseConfigItem.CREATOR.createFromParcel(data) : null;
                    // The realtime flag is read only after the optional config item has been fully
                    // consumed.
                    if (data.readInt() != 0) {
                        realTimeEnable = true;
                    }
                    // Example: a parcel holding category, then 0, then 1 gives categoryConfigItem
                    // null and realTimeEnable true.
                    boolean uTCategoryEnable = getUTCategoryEnable(categoryName, categoryConfigItem, realTimeEnable);
                    reply.writeNoException();
                    reply.writeInt(uTCategoryEnable ? 1 : 0);
                    return true;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments are read; the token check is the only use of data.
                    boolean appMonitorEnable = getAppMonitorEnable();
                    reply.writeNoException();
                    reply.writeInt(appMonitorEnable ? 1 : 0);
                    return true;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    // The monitor point is the only argument and may be null.
                    boolean appMonitorPointEnable = getAppMonitorPointEnable(data.readString());
                    reply.writeNoException();
                    reply.writeInt(appMonitorPointEnable ? 1 : 0);
                    return true;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    // Both leading strings go into locals before the third is read inline in the
                    // call below.
                    String putActivityKeyCode = data.readString();
                    java.lang.String putUuid = data.readString();
                    // The third string is read inline after the first two locals, which keeps the
                    // proxy's write order.
                    boolean putGlobalBindInfo = putGlobalBindInfo(putActivityKeyCode, putUuid, data.readString());
                    reply.writeNoException();
                    reply.writeInt(putGlobalBindInfo ? 1 : 0);
                    return true;
                case 13:
                    data.enforceInterface(DESCRIPTOR);
                    String getActivityKeyCode = data.readString();
                    java.lang.String getUuid = data.readString();
                    // Reads the same three-string layout as case 12, but the reply carries a
                    // string instead of a boolean int.
                    java.lang.String globalBindInfo = getGlobalBindInfo(getActivityKeyCode, getUuid, data.readString());
                    reply.writeNoException();
                    reply.writeString(globalBindInfo);
                    return true;
                case 14:
                    data.enforceInterface(DESCRIPTOR);
                    // The first readString fills the first parameter and the second fills the
                    // second, because argument expressions run left to right.
                    java.lang.String readValueFromNative = readValueFromNative(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(readValueFromNative);
                    return true;
                case 15:
                    data.enforceInterface(DESCRIPTOR);
                    String bindActivityKeyCode = data.readString();
                    java.lang.String bindInfo = data.readString();
                    // Reads two strings into locals, the same layout as case 14, but the reply is
                    // a boolean int.
                    boolean bindValueToNative = bindValueToNative(bindActivityKeyCode, bindInfo);
                    reply.writeNoException();
                    reply.writeInt(bindValueToNative ? 1 : 0);
                    return true;
                case 16:
                    data.enforceInterface(DESCRIPTOR);
                    // A void call: the reply holds only the status written by writeNoException.
                    cleanGlobalBindInfo(data.readString());
                    reply.writeNoException();
                    return true;
                case 17:
                    data.enforceInterface(DESCRIPTOR);
                    // Same reply layout as cases 2 and 10: status, then one int.
                    boolean isAbEnable = isAbEnable();
                    reply.writeNoException();
                    reply.writeInt(isAbEnable ? 1 : 0);
                    return true;
                case 18:
                    data.enforceInterface(DESCRIPTOR);
                    // A null list is passed on as count -1 by writeStringList, as in cases 3 and
                    // 4.
                    List<String> enableABConfigKey = getEnableABConfigKey();
                    reply.writeNoException();
                    reply.writeStringList(enableABConfigKey);
                    return true;
                // Code 1598968902 is handled before the switch, so it never reaches this branch.
                default:
                    // Unknown codes fall back to Binder's default handling, which reports the call
                    // as unhandled.
                    return super.onTransact(code, data, reply, flags);
            }
        }
        
        /**
         * Client side: marshals each call into a parcel, sends it synchronously with flags 0, and
         * unpacks the reply.
         */
        private static class Proxy implements com.alibaba.wireless.divine_interaction.ITBPopAidlInterface {
            /**
             * Every call goes through this binder. If the far process has died, transact throws
             * DeadObjectException, which is a RemoteException.
             */
            private android.os.IBinder mRemote;
            
            /**
             * asInterface only creates a Proxy after checking that the binder is not null.
             */
            Proxy(android.os.IBinder iBinder) {
                this.mRemote = iBinder;
            }
            
            /**
             * Returning the remote binder lets a caller register a death recipient on it or
             * compare it with another binder.
             */
            public android.os.IBinder asBinder() {
                return this.mRemote;
            }
            
            /**
             * Gives the same value each call writes as its interface token.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            
            /**
             * Passes the string as is, with no parsing on this side.
             */
            public void updateSubProcessShouldPop(String hitPercentString) throws android.os.RemoteException {
                // Each call takes two fresh parcels from the pool, one for the request and one for
                // the reply.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(hitPercentString);
                    // The calling thread blocks until the far side's onTransact returns, so a slow
                    // implementation stalls the caller for that whole time.
                    this.mRemote.transact(1, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply, before any
                    // result is read.
                    reply.readException();
                } finally {
                    // Parcels come from a shared pool and go back in the finally block on success,
                    // on RemoteException, or on a remote exception.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the interface token; the answer comes back in the reply.
             */
            public boolean isSubProcessShouldPop() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    // Example: the far side returns true, case 2 writes 1, and 1 != 0 gives true
                    // here.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends no arguments; the list is built from the reply alone.
             */
            public java.util.List<java.lang.String> getInValidActivities() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    // createStringArrayList returns null when the remote side wrote a null list,
                    // so callers must handle null as well as an empty list.
                    java.util.ArrayList<java.lang.String> result = reply.createStringArrayList();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Uses the same request and reply layout as getInValidActivities, under code 4.
             */
            public java.util.List<java.lang.String> getInValidZenlarexMehods() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    java.util.ArrayList<java.lang.String> result = reply.createStringArrayList();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The returned token may be null if the implementation returned null.
             */
            public java.lang.String getCrowdToken() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Unlike the other getters, the reply carries a long and not an int, and readLong must
             * match case 6's writeLong.
             */
            public long getCrowdTimeout() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Two arguments with nothing optional, so their order on the wire is fixed.
             */
            public boolean getTLogCategoryEnable(String category, int logLevel) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(category);
                    // The int goes after the string because case 7 reads the string first.
                    data.writeInt(logLevel);
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The category string goes first, then the presence flag and the item's own fields.
             */
            public boolean getUTEnable(String category, com.alibaba.poplayer.trigger.BaseConfigItem configItem) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(category);
                    // Null-flag encoding mirrors case 8: 1 followed by the parcelled item, or just
                    // 0 for null.
                    if (configItem != null) {
                        data.writeInt(1);
                        // Flags 0 marks the item as a call argument rather than a return value.
                        configItem.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(8, data, reply, 0);
                    reply.readException();
                    // A nonzero int means true, as in the other boolean replies.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Example: category "a", a null item and realTimeEnable true produce token, "a", 0, 1;
             * case 9 reads the 0, skips createFromParcel, then reads 1 as true.
             */
            public boolean getUTCategoryEnable(String category, com.alibaba.poplayer.trigger.BaseConfigItem configItem, boolean realTimeEnable) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(category);
                    if (configItem != null) {
                        data.writeInt(1);
                        configItem.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Written after the config item because case 9 reads it last.
                    data.writeInt(realTimeEnable ? 1 : 0);
                    this.mRemote.transact(9, data, reply, 0);
                    reply.readException();

                    // The result is read only after readException, so a remote failure surfaces as
                    // an exception instead of a misread int.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Has the same layout as isAbEnable and isSubProcessShouldPop, under code 10.
             */
            public boolean getAppMonitorEnable() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(10, data, reply, 0);
                    reply.readException();

                    // Example: if the implementation returns false, case 10 writes 0 and this
                    // returns false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The monitor point string is the only argument and can be null.
             */
            public boolean getAppMonitorPointEnable(String monitorPoint) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(monitorPoint);
                    this.mRemote.transact(11, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Three strings in fixed order: activityKeyCode, uuid and info fill the interface's
             * activityName, key and value by position.
             */
            public boolean putGlobalBindInfo(String activityKeyCode, String uuid, String info) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(activityKeyCode);
                    data.writeString(uuid);
                    data.writeString(info);
                    this.mRemote.transact(12, data, reply, 0);
                    reply.readException();

                    // Returns the implementation's boolean from case 12.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The proxy's parameter names differ from the interface declaration, but only position
             * matters on the wire.
             */
            public java.lang.String getGlobalBindInfo(String activityKeyCode, String uuid, String info) throws android.os.RemoteException {
                // Same request layout as putGlobalBindInfo; only the code (13) and the string
                // reply differ.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(activityKeyCode);
                    data.writeString(uuid);
                    data.writeString(info);
                    this.mRemote.transact(13, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * activityKeyCode and info fill the interface's poplayId and key parameters by
             * position.
             */
            public java.lang.String readValueFromNative(String activityKeyCode, String info) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(activityKeyCode);
                    data.writeString(info);
                    this.mRemote.transact(14, data, reply, 0);
                    reply.readException();
                    // A null string from the implementation comes back as null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same two-string request as readValueFromNative, but sent with code 15, and the reply
             * is an int read as a boolean.
             */
            public boolean bindValueToNative(String activityKeyCode, String info) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(activityKeyCode);
                    data.writeString(info);
                    this.mRemote.transact(15, data, reply, 0);
                    reply.readException();

                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A void call: readException is the only thing read, so the caller learns only whether
             * the far side threw.
             */
            public void cleanGlobalBindInfo(String activityKeyCode) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(activityKeyCode);
                    this.mRemote.transact(16, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends no arguments, so the token alone makes up the request.
             */
            public boolean isAbEnable() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(17, data, reply, 0);
                    reply.readException();

                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getEnableABConfigKey() throws RemoteException {
                // Same layout as getInValidActivities, under code 18.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(18, data, reply, 0);
                    reply.readException();
                    // May be null, as with the other list results.
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * The declarations below are the methods a Stub subclass must implement. Any of them can throw
     * RemoteException when the far process dies or the transaction fails.
     */
    void updateSubProcessShouldPop(java.lang.String hitPercentString) throws android.os.RemoteException;

    /**
     * Implementations return a plain boolean; the wire encoding is handled only by Stub and Proxy.
     */
    boolean isSubProcessShouldPop() throws android.os.RemoteException;

    /**
     * A null return reaches a remote caller as null, not as an empty list.
     */
    java.util.List<java.lang.String> getInValidActivities() throws android.os.RemoteException;

    /**
     * Shares the same null and empty rules as getInValidActivities.
     */
    java.util.List<java.lang.String> getInValidZenlarexMehods() throws android.os.RemoteException;

    /**
     * A null return passes through to the remote caller as null.
     */
    java.lang.String getCrowdToken() throws android.os.RemoteException;

    /**
     * Crosses the process boundary as a full 64-bit long with no narrowing.
     */
    long getCrowdTimeout() throws android.os.RemoteException;

    /**
     * logLevel crosses as a plain int, and neither side checks its range.
     */
    boolean getTLogCategoryEnable(java.lang.String category, int logLevel) throws android.os.RemoteException;

    /**
     * configItem may be null; Proxy and case 8 encode that with a leading 0 and no item.
     */
    boolean getUTEnable(java.lang.String category, BaseConfigItem configItem) throws android.os.RemoteException;

    /**
     * realTimeEnable is the last value on the wire, after the optional config item.
     */
    boolean getUTCategoryEnable(java.lang.String category, BaseConfigItem configItem, boolean realTimeEnable) throws android.os.RemoteException;

    /**
     * Takes no arguments; the remote call carries only the token.
     */
    boolean getAppMonitorEnable() throws android.os.RemoteException;

    /**
     * monitorPoint may be null when a caller passes null.
     */
    boolean getAppMonitorPointEnable(java.lang.String monitorPoint) throws android.os.RemoteException;

    /**
     * The proxy names these activityKeyCode, uuid and info; only their position links the two.
     */
    boolean putGlobalBindInfo(String activityName, String key, String value) throws android.os.RemoteException;

    /**
     * The three strings are passed through in order, and their meaning is defined by the
     * implementing side.
     */
    String getGlobalBindInfo(String activityName, String activityNameORGlobal, String key) throws android.os.RemoteException;

    /**
     * Two strings in order; the proxy calls them activityKeyCode and info.
     */
    String readValueFromNative(String poplayId, String key) throws android.os.RemoteException;

    /**
     * Uses the same two-string layout as readValueFromNative, but with a boolean result.
     */
    boolean bindValueToNative(String poplayId, String key) throws android.os.RemoteException;

    /**
     * Declared void, so a remote caller gets back no result, only any exception.
     */
    void cleanGlobalBindInfo(String poplayId) throws RemoteException;

    /**
     * The result comes back as an int and is read as true when nonzero.
     */
    boolean isAbEnable() throws RemoteException;

    /**
     * May return null, which a remote caller then sees as null.
     */
    List<String> getEnableABConfigKey() throws RemoteException;
}
