/*
 * Keeps one process-wide binding to the authenticator service and sends it JSON commands over
 * AIDL. Each command is an AgentAPI object serialized by Gson as the first element of a list. The
 * service appends its reply as the second element and returns an int, which validate maps to a
 * ResultType or an exception. fido() rebinds lazily when the binding is missing or dead, blocking
 * on mLock until the connected handler fires. init must have run once so that the static context
 * is set before a rebind.
 */
package com.garletra.android.framework.agent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.garletra.android.framework.Version;
import com.garletra.android.framework.agent.api.AgentAPI;
import com.garletra.android.framework.agent.api.MfacOut;
import com.garletra.android.framework.agent.api.NotifyResultIn;
import com.garletra.android.framework.agent.api.OstpIn;
import com.garletra.android.framework.agent.api.OstpOut;
import com.garletra.android.framework.agent.api.ResultType;
import com.garletra.android.framework.service.IFidoService;
import com.garletra.android.framework.types.JsonObjectAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import pnf.this_.object.does.not.Exist;

public class Fido {

    /**
     * Shared by every call and reused by fido() for rebinding. A different context passed to init
     * drops the current binding first.
     */
    private static Context mContext = null;
    /**
     * Created by Instance. Connection, NotifyTask and fido() call mFido.uninit, so Instance must
     * have run before any of them.
     */
    private static Fido mFido;

    /**
     * Raised for binding and transport failures, unparsable replies, and status codes outside the
     * known range.
     */
    public static class ServiceException extends Exception {

        private static final long serialVersionUID = 1L;

        private ServiceException(String atext) {
            super(atext);
        }
    }

    /**
     * Raised only when the service returns a status code equal to the number of ResultType
     * constants.
     */
    public static class RequestException extends Exception {

        private static final long serialVersionUID = 1L;

        private RequestException(String atext) {
            super(atext);
        }
    }

    /**
     * Status codes from the service index this array, so the declaration order of ResultType must
     * match the service's numbering.
     */
    private static ResultType[] mResultTypeValues = ResultType.values();

    public static class Response {

        private ResultType mStatus;
        private String mMessage = "";
        private List<String> mRegisteredUsers = new ArrayList<>();
        private List<String> mSyncedRegTokens = new ArrayList<>();
        private String mResponseParams;
        private String mRegistrationID = null;

        /**
         * Parses the reply as AgentAPI and then its Out as OstpOut. If Out is absent, the fields
         * keep their defaults: an empty message and lists, and null params and ID. A null or
         * malformed reply ends in ServiceException.
         */
        private Response(ResultType aStatus, String aMessage) throws ServiceException {
            mStatus = aStatus;

            try {
                Gson gson = JsonObjectAdapter.GsonBuilder().create();
                AgentAPI api = gson.fromJson(aMessage, AgentAPI.class);
                if (api.Out != null) {
                    OstpOut out = gson.fromJson(api.Out, OstpOut.class);
                    mMessage = out.response;
                    // Takes whatever the JSON held, so a list absent from Out becomes null.
                    // isRegistered guards against that.
                    mRegisteredUsers = out.registeredUsers;
                    mSyncedRegTokens = out.syncedRegTokens;
                    mResponseParams = out.responseParams;
                    mRegistrationID = out.registrationID;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ServiceException("Failed to parse response");
            }
        }

        public ResultType status() {
            Exist.consume(Exist.isEnabled() ? 1 : 0);

            return mStatus;
        }

        public String message() {
            Exist.consume(Exist.isEnabled() ? 1 : 0);

            return mMessage;
        }

        public List<String> registeredUserList() {
            Exist.consume(Exist.isEnabled() ? 1 : 0);

            return mRegisteredUsers;
        }

        public List<String> syncedRegTokens() {
            Exist.consume(Exist.isEnabled() ? 1 : 0);

            return mSyncedRegTokens;
        }

        public boolean isRegistered() {
            Exist.consume(Exist.isEnabled() ? 1 : 0);

            return mRegisteredUsers != null && mRegisteredUsers.size() != 0;
        }

        public String getResponseParams() {
            Exist.consume(Exist.isEnabled() ? 1 : 0);

            return mResponseParams;
        }

        public void setResponseParams(String mResponseParams) {
            Exist.consume(Exist.isEnabled() ? 1 : 0);

            this.mResponseParams = mResponseParams;
        }

        public String getRegistrationID() {
            Exist.consume(Exist.isEnabled() ? 1 : 0);

            return mRegistrationID;
        }
    }

    /**
     * Lazily creates the single instance without any locking.
     */
    public static Fido Instance() {
        Exist.consume(Exist.isEnabled() ? 1 : 0);

        if (mFido == null) {
            mFido = new Fido();
        }
        return mFido;
    }

    private Fido() {
    }

    private Connection mFidoConnection = null;

    /**
     * Returns SUCCESS once the bind request is accepted. The service proxy arrives later in
     * onServiceConnected, which then sends an empty message to aFidoConnectedHandler.
     */
    public ResultType init(Context aContext, Handler aFidoConnectedHandler) {
        Exist.consume(Exist.isEnabled() ? 1 : 0);

        ResultType status;
        if (mContext == null) {
            mContext = aContext;
        } else if (!mContext.equals(aContext)) {

            uninit();
            mContext = aContext;
        }

        // A -1 from the version check gives NOT_INSTALLED, 0 binds, and 1 gives NOT_COMPATIBLE.
        if (mFidoConnection == null) {
            switch (Version.checkServiceVersion(aContext)) {
                case -1:
                    status = ResultType.NOT_INSTALLED;
                    break;

                case 0:
                    try {
                        Connection con = new Connection(mContext, aFidoConnectedHandler);
                        // bindService returns false when no matching service exists in the service
                        // package.
                        if (!con.bindService())
                            status = ResultType.NOT_INSTALLED;
                        else {
                            mFidoConnection = con;
                            status = ResultType.SUCCESS;
                        }
                    } catch (ServiceException e) {
                        // The Connection constructor throws when the handler or context is null,
                        // for example when fido() rebinds before any init has stored a context.
                        mFido.uninit();
                        status = ResultType.NOT_INSTALLED;
                    }
                    break;

                case 1:
                    status = ResultType.NOT_COMPATIBLE;
                    break;

                default:
                    throw new EnumConstantNotPresentException(null, "service version returned illegal state");
            }
        } else {
            // Already bound, so the handler is signalled at once, just as a fresh bind would
            // signal it.
            aFidoConnectedHandler.sendEmptyMessage(0);
            status = ResultType.SUCCESS;
        }
        return status;
    }

    /**
     * Clearing the connection and then waking every waiter on mLock makes a thread blocked in
     * fido() see a null connection and throw.
     */
    public void uninit() {
        Exist.consume(Exist.isEnabled() ? 1 : 0);

        if (mFidoConnection != null) {
            mFidoConnection.unbindService();
        }
        mFidoConnection = null;
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

    /**
     * Cancels a process call still running: the service has no cancel command, so the binding is
     * dropped (the running call then ends with a ServiceException) and the next call binds again.
     */
    public void cancelProcess() {
        uninit();
    }

    /**
     * Copies the four request fields into a fresh OstpIn, so a null param sends an OSTP command
     * with default fields. The Response keeps the service status even when it is not SUCCESS.
     */
    public Response process(OstpIn param, String aOrigin, String aServerUrl) throws ServiceException, RequestException {
        Exist.consume(Exist.isEnabled() ? 1 : 0);

        Gson gson = JsonObjectAdapter.GsonBuilder().create();

        AgentAPI apiParam = new AgentAPI();
        apiParam.Op = AgentAPI.OpType.OSTP.name();
        apiParam.Origin = aOrigin;

        OstpIn inParam = new OstpIn();
        if (param != null) {
            inParam.request = param.request;
            inParam.checkPolicyOnly = param.checkPolicyOnly;
            inParam.requestParams = param.requestParams;
            inParam.deferredCommit = param.deferredCommit;
        }
        apiParam.ServerInfo = aServerUrl;

        // toJsonTree of a plain object yields a JsonObject, which is what the In field holds.
        apiParam.In = (JsonObject) gson.toJsonTree(inParam);
        List<String> messages = new ArrayList<>();
        messages.add(gson.toJson(apiParam));

        ResultType status = fido().sendXmlCommand(messages);

        // sendXmlCommand returns only after validate has seen a reply, so index 1 exists here.
        return new Response(status, messages.get(1));
    }

    public void NotifyResponse(String aRegistrationID, ProcessCallbacks callback) {
        Exist.consume(Exist.isEnabled() ? 1 : 0);

        // A null ID starts no task, and the callback is never called.
        if (aRegistrationID != null) {
            // executeOnExecutor exists only from Honeycomb on, so older platforms fall back to
            // execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new NotifyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, aRegistrationID, callback);
            else
                new NotifyTask().execute(aRegistrationID, callback);
        }
    }


    // Get MFAC Info
    public MfacOut getMFACInfo() throws ServiceException, RequestException {
        Exist.consume(Exist.isEnabled() ? 1 : 0);

        // Stays null when the status is not SUCCESS or the reply has no Out. Transport failures
        // still propagate as exceptions.
        MfacOut mfacout = null;

        Gson gson = JsonObjectAdapter.GsonBuilder().create();

        AgentAPI apiParam = new AgentAPI();
        apiParam.Op = AgentAPI.OpType.MFAC.name();

        List<String> messages = new ArrayList<>();
        messages.add(gson.toJson(apiParam));

        ResultType status = fido().sendXmlCommand(messages);
        if (status == ResultType.SUCCESS) {
            AgentAPI outParam = gson.fromJson(messages.get(1), AgentAPI.class);
            if (outParam.Out != null) {
                mfacout = gson.fromJson(outParam.Out, MfacOut.class);
            }
        }

        return mfacout;
    }


    /**
     * Owns one ServiceConnection and the service proxy. mFidoService is null until
     * onServiceConnected runs and again after a disconnect or unbind.
     */
    private static class Connection {

        private IFidoService mFidoService = null;

        private Connection(Context aContext, final Handler aServiceConnectedHandler) throws ServiceException {
            if ((aServiceConnectedHandler == null) || (aContext == null))
                throw new ServiceException("Invalid parameter exception");

            final Handler servConnHandler = aServiceConnectedHandler;
            // This assigns Connection's own mContext field, which shadows the outer static one.
            // bindService and unbindService use this field.
            mContext = aContext;
            mFidoService = null;
            mServiceConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    Exist.consume(Exist.isEnabled() ? 1 : 0);

                    // A binder from any other package is unbound and mFidoService stays null. The
                    // handler still fires, so a waiting fido() wakes and its first command then
                    // fails as a ServiceException.
                    if (name.getPackageName().equals(Version.MFAC_PACKAGE_NAME)) {

                        mFidoService = IFidoService.Stub.asInterface(service);
                    } else {
                        mContext.unbindService(this);
                    }

                    // This single signal serves both the handler from init's caller and the wait
                    // inside fido().
                    servConnHandler.sendEmptyMessage(0);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Exist.consume(Exist.isEnabled() ? 1 : 0);

                    // fido() notices the null proxy on its next call and rebinds.
                    mFidoService = null;
                }
            };
        }

        private Context mContext = null;
        private ServiceConnection mServiceConnection = null;

        private boolean bindService() {
            Exist.consume(Exist.isEnabled() ? 1 : 0);

            Intent fidoIntent = new Intent(IFidoService.class.getName());
            // Setting the package makes the intent explicit, which newer Android versions require
            // for binding a service.
            fidoIntent.setPackage(Version.MFAC_PACKAGE_NAME);
            // BIND_AUTO_CREATE starts the service if it is not running.
            return mContext.bindService(fidoIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }

        private void unbindService() {
            Exist.consume(Exist.isEnabled() ? 1 : 0);

            try {
                mContext.unbindService(mServiceConnection);
            } catch (java.lang.IllegalArgumentException e) {
                e.printStackTrace();
            }
            mFidoService = null;
        }

        private ResultType sendXmlCommand(List<String> list) throws ServiceException, RequestException {
            Exist.consume(Exist.isEnabled() ? 1 : 0);

            try {
                // The service writes its reply into the same list, so the reply is read back from
                // index 1 afterwards.
                int responseStatus = mFidoService.processXmlCommand(list);
                String response = null;
                if (list.size() > 1)
                    response = list.get(1);

                return validate(responseStatus, response);
            } catch (RemoteException e) {
                mFido.uninit();
                throw new ServiceException("Remote exception");
            } catch (NullPointerException e) {
                mFido.uninit();
                throw new ServiceException("Null pointer exception");
            }
        }

        /**
         * With 5 ResultType constants, codes 0 to 4 map to those constants if a reply exists. Code
         * 5 raises RequestException, and -1 or 6 raise ServiceException. The reply text, or a
         * fixed note when the reply is missing, becomes the exception message.
         */
        private ResultType validate(int aCode, String aText) throws ServiceException, RequestException {
            Exist.consume(Exist.isEnabled() ? 1 : 0);

            String tempText;
            if (aText != null)
                tempText = aText;
            else
                tempText = "Validate string is null";

            if ((aCode >= 0) && (aCode < mResultTypeValues.length)) {
                ResultType status = mResultTypeValues[aCode];

                if (aText != null)
                    return status;

                throw new ServiceException(tempText);
            } else if (aCode == mResultTypeValues.length) {
                throw new RequestException(tempText);
            }

            throw new ServiceException(tempText);
        }
    }

    /**
     * Its first parameter is the registration ID and its second is the callback. Any failure,
     * including a reply that does not parse, becomes FAILURE.
     */
    private class NotifyTask extends AsyncTask<Object, String, ResultType> {
        ProcessCallbacks callBack = null;

        @Override
        protected ResultType doInBackground(Object... params) {
            Exist.consume(Exist.isEnabled() ? 1 : 0);

            String regID = null;
            ResultType status = ResultType.FAILURE;

            if (params.length > 0) {
                regID = (String) params[0];
            }

            if (params.length > 1) {
                callBack = (ProcessCallbacks) params[1];
            }

            try {
                Gson gson = JsonObjectAdapter.GsonBuilder().create();

                NotifyResultIn In = new NotifyResultIn();

                In.regId = regID;

                AgentAPI apiParam = new AgentAPI();
                apiParam.Op = AgentAPI.OpType.NotifyResult.name();
                apiParam.In = (JsonObject) gson.toJsonTree(In);


                List<String> messages = new ArrayList<>();
                messages.add(gson.toJson(apiParam));

                status = fido().sendXmlCommand(messages);

                Response resp = new Response(status, messages.get(1));
                // resp.status() returns the status just passed in. Building the Response only
                // checks that the reply parses.
                status = resp.status();
            } catch (Exception e) {
                status = ResultType.FAILURE;
            }

            return status;
        }

        @Override
        protected void onPostExecute(ResultType status) {
            Exist.consume(Exist.isEnabled() ? 1 : 0);

            if (callBack != null) {
                callBack.NotifyResponseCompleted(status);
            }
        }
    }


    /**
     * Monitor shared by the wait in fido(), the notify in the reconnect handler and the notifyAll
     * in uninit.
     */
    private Object mLock = new Object();

    /**
     * The method is synchronized, so only one caller rebinds at a time. Other callers block on the
     * Fido monitor while this one waits on mLock.
     */
    private synchronized Connection fido() throws ServiceException {


        IFidoService service = (mFidoConnection != null) ? mFidoConnection.mFidoService : null;
        // pingBinder returns false once the service's process has died, so a stale proxy also
        // forces a rebind.
        if ( (mFidoConnection != null && service == null)
                || (mFidoConnection != null && !service.asBinder().pingBinder())) {
            mFido.uninit();
        }

        if (mFidoConnection == null) {
            // mLock is held from before init until wait, so the handler's notify, which also needs
            // mLock, cannot run before this thread waits. Callers must not run on the handler's
            // Looper thread, or the signal never arrives.
            synchronized (mLock) {
                try {
                    // Any result other than SUCCESS is turned into InterruptedException so that it
                    // shares the ServiceException path below.
                    if (!mFido.init(mContext, mFidoReconnectedHandler).equals(ResultType.SUCCESS)) throw new InterruptedException();
                    mLock.wait();
                } catch (InterruptedException e) {
                    throw new ServiceException("Fido not connected");
                }
            }

            // A waiter woken by uninit instead of the connected signal finds the connection
            // cleared.
            if (mFidoConnection == null) throw new ServiceException("Fido not connected");
        }

        return mFidoConnection;
    }

    /**
     * Handler() binds to the Looper of the thread that constructs Fido, and that thread's Looper
     * delivers the connected signal.
     */
    private Handler mFidoReconnectedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (mLock) {
                // Wakes one thread waiting in fido(). Only one can be waiting at a time, because
                // fido() is synchronized.
                mLock.notify();
            }

        }
    };


}
