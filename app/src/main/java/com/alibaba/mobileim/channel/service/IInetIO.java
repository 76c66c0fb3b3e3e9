/*
 * Defines a Binder contract through which a client drives a messaging channel service: logging
 * accounts in and out, sending asynchronous commands with byte payloads, registering a listener
 * and an image packer, and querying bound app ids and an inbound flag. Stub is the service-side
 * base. Its asInterface gives callers either the local implementation or a Proxy, and its
 * onTransact unmarshals each incoming call by transaction code and invokes the matching abstract
 * method. Proxy marshals each call into a Parcel under the same code, sends it through the remote
 * binder and reads back the reply. Each proxy write sequence must mirror the stub's read sequence
 * field for field, or the arguments arrive shifted.
 */
package com.alibaba.mobileim.channel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alibaba.mobileim.channel.LoginParam;

import java.util.List;

import pnf.this_.object.does.not.Exist;

/**
 * Every method declares RemoteException because a caller may be holding a Proxy, where any call
 * crosses a process boundary and can fail in transport as well as in the implementation.
 */
public abstract interface IInetIO extends IInterface
{
  public abstract void addWXSysListener(IWXSysListener listener, int type)
    throws RemoteException;

  /**
   * asyncCall is the only method with no reply. Its proxy sends it one-way, so the caller neither
   * waits for the implementation nor sees exceptions it throws. The callback travels as a binder
   * that the remote side can invoke later.
   */
  public abstract void asyncCall(IEgoAccount account, int command, byte[] payload, int arg1, int arg2, int arg3, int arg4, IIChannelCallback callback)
    throws RemoteException;

  public abstract void destryoInetIO()
    throws RemoteException;

  public abstract List<String> getBoundAppIds()
    throws RemoteException;

  public abstract IEgoAccount getEgoAccount(String accountId)
    throws RemoteException;

  public abstract IEgoAccount getLoginEgoAccount()
    throws RemoteException;

  public abstract void introduceMe(String info)
    throws RemoteException;

  public abstract boolean isWxInBound()
    throws RemoteException;

  public abstract void login(IEgoAccount account, LoginParam param)
    throws RemoteException;

  public abstract void logout(IEgoAccount account, int type)
    throws RemoteException;

  public abstract void logoutCurrentAccount(int type)
    throws RemoteException;

  public abstract void quit(int type)
    throws RemoteException;

  public abstract void setCurrentConversationId(String conversationId)
    throws RemoteException;

  public abstract void setImageMsgPacker(IImageMsgPacker packer)
    throws RemoteException;

  public abstract void setWxInBound()
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IInetIO
  {
    /**
     * This token is written at the start of every proxy call and checked by enforceInterface on
     * the stub side. The same literal is repeated throughout the file, and all copies must stay
     * identical or calls are rejected.
     */
    private static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IInetIO";
    /**
     * These transaction codes are not referenced in the switch or in the proxy methods, which use
     * numeric literals. Renumbering a method therefore means editing both of those literals, and
     * each code from 1 to 15 must stay unique.
     */
    static final int TRANSACTION_addWXSysListener = 7;
    static final int TRANSACTION_asyncCall = 1;
    static final int TRANSACTION_destryoInetIO = 11;
    static final int TRANSACTION_getBoundAppIds = 10;
    static final int TRANSACTION_getEgoAccount = 4;
    static final int TRANSACTION_getLoginEgoAccount = 5;
    static final int TRANSACTION_introduceMe = 9;
    static final int TRANSACTION_isWxInBound = 13;
    static final int TRANSACTION_login = 2;
    static final int TRANSACTION_logout = 3;
    static final int TRANSACTION_logoutCurrentAccount = 14;
    static final int TRANSACTION_quit = 6;
    static final int TRANSACTION_setCurrentConversationId = 15;
    static final int TRANSACTION_setImageMsgPacker = 8;
    static final int TRANSACTION_setWxInBound = 12;

    public Stub()
    {
      // attachInterface registers this object under the descriptor, so that queryLocalInterface in
      // asInterface finds it when caller and service share a process.
      attachInterface(this, "com.alibaba.mobileim.channel.service.IInetIO");
    }

    public static IInetIO asInterface(IBinder binder)
    {
      Exist.b(Exist.a() ? 1 : 0);
      if (binder == null)
        return null;
      // A local hit means the caller is in the same process. It then gets the implementation
      // itself and calls it directly, with no Parcel marshalling.
      IInterface localInterface = binder.queryLocalInterface("com.alibaba.mobileim.channel.service.IInetIO");
      if ((localInterface != null) && ((localInterface instanceof IInetIO)))
        return (IInetIO)localInterface;
      // Otherwise the binder belongs to another process, and the Proxy turns every method call
      // into a transaction on it.
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Each case enforces the descriptor, reads arguments in exactly the order its Proxy wrote
      // them, calls the implementation, and for two-way calls writes writeNoException before any
      // return value.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      // This is the code Binder uses to ask an object for its interface descriptor. It is answered
      // with the descriptor string and no other work.
      case 1598968902:
        reply.writeString("com.alibaba.mobileim.channel.service.IInetIO");
        return true;
      case 1:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IInetIO");
        // A null binder read here yields a null account, because asInterface returns null for
        // null.
        IEgoAccount callAccount = IEgoAccount.Stub.asInterface(data.readStrongBinder());
        int command = data.readInt();
        // createByteArray returns null when the proxy wrote a null payload, so the implementation
        // must accept a null payload.
        byte[] payload = data.createByteArray();
        int arg1 = data.readInt();
        int arg2 = data.readInt();
        int arg3 = data.readInt();
        int arg4 = data.readInt();
        IIChannelCallback callback = IIChannelCallback.Stub.asInterface(data.readStrongBinder());
        asyncCall(callAccount, command, payload, arg1, arg2, arg3, arg4, callback);
        // No writeNoException is written because the call arrives one-way and has no reply parcel
        // to fill.
        return true;
      case 2:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IInetIO");
        IEgoAccount loginAccount = IEgoAccount.Stub.asInterface(data.readStrongBinder());
        LoginParam param;
        // The int is a presence flag written by Proxy.login: 0 means a null LoginParam, and
        // anything else means the parcelable body follows. For example, a proxy call with a null
        // param sends 0, and the stub passes null to login.
        if (data.readInt() != 0)
          param = LoginParam.CREATOR.createFromParcel(data);
        else
          param = null;
        login(loginAccount, param);
        reply.writeNoException();
        return true;
      case 3:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IInetIO");
        logout(IEgoAccount.Stub.asInterface(data.readStrongBinder()), data.readInt());
        reply.writeNoException();
        return true;
      case 4:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IInetIO");
        IEgoAccount egoAccount = getEgoAccount(data.readString());
        reply.writeNoException();
        // The implementation may return null for an unknown id. A null binder is written in that
        // case, and the proxy's asInterface turns it back into null.
        IBinder egoAccountBinder = null;
        if (egoAccount != null)
          egoAccountBinder = egoAccount.asBinder();
        reply.writeStrongBinder(egoAccountBinder);
        return true;
      case 5:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IInetIO");
        IEgoAccount loginEgoAccount = getLoginEgoAccount();
        reply.writeNoException();
        IBinder loginEgoAccountBinder = null;
        if (loginEgoAccount != null)
          loginEgoAccountBinder = loginEgoAccount.asBinder();
        reply.writeStrongBinder(loginEgoAccountBinder);
        return true;
      case 6:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IInetIO");
        quit(data.readInt());
        reply.writeNoException();
        return true;
      case 7:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IInetIO");
        IWXSysListener listener = IWXSysListener.Stub.asInterface(data.readStrongBinder());
        int type = data.readInt();
        addWXSysListener(listener, type);
        reply.writeNoException();
        return true;
      case 8:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IInetIO");
        setImageMsgPacker(IImageMsgPacker.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 9:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IInetIO");
        introduceMe(data.readString());
        reply.writeNoException();
        return true;
      case 10:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IInetIO");
        List<String> boundAppIds = getBoundAppIds();
        reply.writeNoException();
        // writeStringList writes the list with its length, so a null list arrives at the proxy as
        // null rather than as an empty list.
        reply.writeStringList(boundAppIds);
        return true;
      case 11:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IInetIO");
        destryoInetIO();
        reply.writeNoException();
        return true;
      case 12:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IInetIO");
        setWxInBound();
        reply.writeNoException();
        return true;
      case 13:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IInetIO");
        boolean wxInBound = isWxInBound();
        reply.writeNoException();
        // Parcel has no plain boolean field here, so true is sent as 1 and false as 0.
        reply.writeInt(wxInBound ? 1 : 0);
        return true;
      case 14:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IInetIO");
        logoutCurrentAccount(data.readInt());
        reply.writeNoException();
        return true;
      // Code 15 has no body inside the switch and drops out of it to the statements below. Every
      // other unmatched code returns through default, so only 15 reaches them.
      case 15:
      }
      data.enforceInterface("com.alibaba.mobileim.channel.service.IInetIO");
      setCurrentConversationId(data.readString());
      reply.writeNoException();
      return true;
    }

    private static class Proxy
      implements IInetIO
    {
      /**
       * mRemote is the binder of the service object and is never reassigned. asBinder returns it,
       * so passing a Proxy through another interface hands over the original remote object.
       */
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public void addWXSysListener(IWXSysListener listener, int type)
        throws RemoteException
      {
        Exist.b(Exist.a() ? 1 : 0);
        // Both parcels come from Parcel's pool and are released in the finally block, so an
        // exception from transact or readException does not leak them.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IInetIO");
          IBinder binder = null;
          if (listener != null)
            binder = listener.asBinder();
          // A null listener is sent as a null binder and arrives at the stub as null.
          data.writeStrongBinder(binder);
          data.writeInt(type);
          // Flag 0 makes the call synchronous, so the thread blocks until the stub's onTransact
          // has run addWXSysListener and filled the reply.
          this.mRemote.transact(7, data, reply, 0);
          // readException rethrows any exception the remote side reported in the reply. It must
          // come before any return value is read, because the exception header precedes the data.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public IBinder asBinder()
      {
        Exist.b(Exist.a() ? 1 : 0);
        return this.mRemote;
      }

      public void asyncCall(IEgoAccount account, int command, byte[] payload, int arg1, int arg2, int arg3, int arg4, IIChannelCallback callback)
        throws RemoteException
      {
        Exist.b(Exist.a() ? 1 : 0);
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IInetIO");
          IBinder accountBinder = null;
          if (account != null)
            accountBinder = account.asBinder();
          data.writeStrongBinder(accountBinder);
          data.writeInt(command);
          data.writeByteArray(payload);
          data.writeInt(arg1);
          data.writeInt(arg2);
          data.writeInt(arg3);
          data.writeInt(arg4);
          IBinder callbackBinder = null;
          if (callback != null)
            callbackBinder = callback.asBinder();
          data.writeStrongBinder(callbackBinder);
          // Flag 1 sends the call one-way with a null reply. transact returns once the parcel is
          // handed to the driver, not after asyncCall has run, which is why no reply parcel is
          // obtained in this method.
          this.mRemote.transact(1, data, null, 1);
          return;
        }
        finally
        {
          data.recycle();
        }
      }

      public void destryoInetIO()
        throws RemoteException
      {
        Exist.b(Exist.a() ? 1 : 0);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IInetIO");
          // Even with no arguments, the interface token is required, because the stub checks it
          // before calling destryoInetIO.
          this.mRemote.transact(11, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getInterfaceDescriptor()
      {
        Exist.b(Exist.a() ? 1 : 0);
        return "com.alibaba.mobileim.channel.service.IInetIO";
      }

      public List<String> getBoundAppIds()
        throws RemoteException
      {
        Exist.b(Exist.a() ? 1 : 0);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IInetIO");
          this.mRemote.transact(10, data, reply, 0);
          reply.readException();
          // createStringArrayList reads back the list written by writeStringList. It returns null
          // when the service returned null.
          return reply.createStringArrayList();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public IEgoAccount getEgoAccount(String accountId)
        throws RemoteException
      {
        Exist.b(Exist.a() ? 1 : 0);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IInetIO");
          // writeString accepts null, and the stub's readString then passes null to getEgoAccount.
          data.writeString(accountId);
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          // The returned binder is null when the service found no account. If the account object
          // lives in this process, asInterface returns it directly instead of another Proxy.
          return IEgoAccount.Stub.asInterface(reply.readStrongBinder());
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public IEgoAccount getLoginEgoAccount()
        throws RemoteException
      {
        Exist.b(Exist.a() ? 1 : 0);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IInetIO");
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          return IEgoAccount.Stub.asInterface(reply.readStrongBinder());
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void introduceMe(String info)
        throws RemoteException
      {
        Exist.b(Exist.a() ? 1 : 0);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IInetIO");
          data.writeString(info);
          this.mRemote.transact(9, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isWxInBound()
        throws RemoteException
      {
        Exist.b(Exist.a() ? 1 : 0);
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IInetIO");
          this.mRemote.transact(13, data, reply, 0);
          reply.readException();
          // Any non-zero value means true, matching the 1/0 encoding written by the stub.
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void login(IEgoAccount account, LoginParam param)
        throws RemoteException
      {
        Exist.b(Exist.a() ? 1 : 0);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IInetIO");
          IBinder binder = null;
          if (account != null)
            binder = account.asBinder();
          data.writeStrongBinder(binder);
          // The presence flag lets a null LoginParam cross the boundary. Without it, the stub
          // would try to read a parcelable body that was never written.
          if (param != null)
          {
            data.writeInt(1);
            param.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void logout(IEgoAccount account, int type)
        throws RemoteException
      {
        Exist.b(Exist.a() ? 1 : 0);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IInetIO");
          IBinder binder = null;
          if (account != null)
            binder = account.asBinder();
          data.writeStrongBinder(binder);
          data.writeInt(type);
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void logoutCurrentAccount(int type)
        throws RemoteException
      {
        Exist.b(Exist.a() ? 1 : 0);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IInetIO");
          // type is written as the only argument after the token, matching the stub's single
          // readInt for code 14.
          data.writeInt(type);
          this.mRemote.transact(14, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void quit(int type)
        throws RemoteException
      {
        Exist.b(Exist.a() ? 1 : 0);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IInetIO");
          data.writeInt(type);
          // quit uses code 6. logout uses code 3 and additionally sends an account binder before
          // its int, so the two stub cases read different layouts.
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setCurrentConversationId(String conversationId)
        throws RemoteException
      {
        Exist.b(Exist.a() ? 1 : 0);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IInetIO");
          data.writeString(conversationId);
          // Code 15 is the one that leaves the stub's switch to be handled after it. The parcel
          // layout is the token followed by a single string.
          this.mRemote.transact(15, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setImageMsgPacker(IImageMsgPacker packer)
        throws RemoteException
      {
        Exist.b(Exist.a() ? 1 : 0);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IInetIO");
          IBinder binder = null;
          if (packer != null)
            binder = packer.asBinder();
          // Only the packer's binder is sent. The service receives a reference through which it
          // calls back into this process, not a copy of the packer.
          data.writeStrongBinder(binder);
          this.mRemote.transact(8, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setWxInBound()
        throws RemoteException
      {
        Exist.b(Exist.a() ? 1 : 0);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IInetIO");
          // setWxInBound sends only the token. The state it sets on the service can be read back
          // through isWxInBound on code 13.
          this.mRemote.transact(12, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
