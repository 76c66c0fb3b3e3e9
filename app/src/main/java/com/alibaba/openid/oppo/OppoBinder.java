/*
 * Binder plumbing for the remote interface whose descriptor is com.heytap.openid.IOpenID.
 * asInterface returns a same-process implementation when one exists, or wraps the remote binder in
 * OppoFace. OppoFace.query marshals three strings into transaction 1 and reads back one string.
 * onTransact is the receiving side: it unpacks the same three strings in the same order and hands
 * them to the subclass's query.
 */
package com.alibaba.openid.oppo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.taobao.codetrack.sdk.util.ReportUtil;

abstract class OppoBinder extends Binder implements OppoIInterface {
    /**
     * Both the proxy and the stub use this code, so the two sides must agree on its value.
     */
    static final int TRANSACTION_getOpenId = 1;

    static {
        ReportUtil.addClassCallTime(-511247216);
        ReportUtil.addClassCallTime(161347254);
    }

    public static OppoIInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // A same-process implementation is used directly, which skips parcel marshalling.
        IInterface iin = obj.queryLocalInterface("com.heytap.openid.IOpenID");
        if (iin instanceof OppoIInterface)
            return (OppoIInterface) iin;
        return new OppoFace(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        boolean status = true;
        switch (code) {
            case INTERFACE_TRANSACTION: {
                // Answers descriptor queries with the same descriptor string used everywhere else
                // in this class.
                reply.writeString("com.heytap.openid.IOpenID");
                break;
            }
            case TRANSACTION_getOpenId: {
                // Throws if the caller's interface token, written by writeInterfaceToken in
                // OppoFace.query, differs.
                data.enforceInterface("com.heytap.openid.IOpenID");
                // Java evaluates arguments left to right, so the reads consume pkgName, signature
                // and callPkgName in the order query wrote them.
                String _result = this.query(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeString(_result);
                break;
            }
            default: {
                try {
                    // Unknown codes go to Binder's default handling. If that throws, status keeps
                    // its initial value of true.
                    status = super.onTransact(code, data, reply, flags);
                } catch (Exception e) {
                }
            }
        }
        return status;
    }

    static class OppoFace implements OppoIInterface {
        private IBinder iBinder;

        static {
            ReportUtil.addClassCallTime(-65615919);
            ReportUtil.addClassCallTime(161347254);
        }

        public OppoFace(IBinder iBi) {
            iBinder = iBi;
        }

        @Override
        public String query(String pkgName, String signature, String callPkgName) {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            // The caller gets this empty string, not null, when the transaction or the reply
            // reading throws.
            String _result = "";
            try {
                _data.writeInterfaceToken("com.heytap.openid.IOpenID");
                _data.writeString(pkgName);
                _data.writeString(signature);
                _data.writeString(callPkgName);
                iBinder.transact(OppoBinder.TRANSACTION_getOpenId, _data, _reply, 0);
                // Rethrows any exception the remote side recorded in the reply before the result
                // string is read.
                _reply.readException();
                _result = _reply.readString();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // Both parcels go back to the pool on every path, including failures.
                _reply.recycle();
                _data.recycle();
            }
            return _result;
        }

        @Override
        public IBinder asBinder() {
            return iBinder;
        }
    }
}
