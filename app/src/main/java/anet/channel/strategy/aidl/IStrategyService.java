/*
 * Binder interface for the two strategy lookups, written in the AIDL layout. The serving side
 * extends Stub, whose onTransact picks the method by transaction code, reads the string argument
 * from the Parcel, calls the method and writes the returned list to the reply. Clients get an
 * object from asInterface: in the same process the stub itself, otherwise a Proxy. The Proxy
 * writes the descriptor token and argument, makes a blocking transact and reads the list back.
 * Both sides must agree on transaction codes, descriptor and argument order, or calls fail the
 * interface check or reach the wrong method.
 */
package anet.channel.strategy.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import pnf.this_.object.does.not.Exist;

public interface IStrategyService extends IInterface {

    public List getStrategyList(String url) throws RemoteException;

    public List getStrategyListByHost(String host) throws RemoteException;

    public abstract static class Stub extends Binder implements  IStrategyService {

        /**
         * Token that Proxy writes and onTransact checks with enforceInterface; queryLocalInterface
         * also looks objects up by it.
         */
        private static final String DESCRIPTOR = "anet.channel.strategy.aidl.IStrategyService";

        /**
         * getStrategyList uses FIRST_CALL_TRANSACTION and getStrategyListByHost the next code, so
         * renumbering changes which method a call reaches.
         */
        static final int TRANSACTION_getStrategyList = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_getStrategyListByHost = (IBinder.FIRST_CALL_TRANSACTION+1);

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it for
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IStrategyService asInterface(IBinder obj) {
            Exist.b(Exist.a() ? 1 : 0);
            if (obj == null) {
                return null;
            }
            // A non-null result means the binder is a local stub, so its methods are called
            // directly with no Parcels.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IStrategyService)) {
                return (IStrategyService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Exist.b(Exist.a() ? 1 : 0);
            switch (code) {
                case TRANSACTION_getStrategyList: {
                    // Throws SecurityException if the caller's token is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List _result = this.getStrategyList(_arg0);
                    reply.writeNoException();
                    // writeList writes each element as a generic value; an element type Parcel
                    // cannot write makes it throw a RuntimeException.
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_getStrategyListByHost: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List _result = this.getStrategyListByHost(_arg0);
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                // Answers the framework's request for this interface's descriptor.
                case INTERFACE_TRANSACTION:{
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IStrategyService {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                Exist.b(Exist.a() ? 1 : 0);
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                Exist.b(Exist.a() ? 1 : 0);
                return DESCRIPTOR;
            }

            @Override
            public List getStrategyList(String url) throws RemoteException {
                Exist.b(Exist.a() ? 1 : 0);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    // Flag 0 makes a blocking call: this thread waits for the remote reply.
                    mRemote.transact(TRANSACTION_getStrategyList, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote in place of the result.
                    _reply.readException();
                    // readArrayList needs a ClassLoader to rebuild app-defined list elements; this
                    // class's loader is used.
                    ClassLoader cl = this.getClass().getClassLoader();
                    _result = _reply.readArrayList(cl);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public List getStrategyListByHost(String host) throws RemoteException {
                Exist.b(Exist.a() ? 1 : 0);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(host);
                    mRemote.transact(TRANSACTION_getStrategyListByHost, _data, _reply, 0);
                    _reply.readException();
                    ClassLoader cl = this.getClass().getClassLoader();
                    _result = _reply.readArrayList(cl);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
