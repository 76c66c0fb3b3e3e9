/*
 * Debounces network requests: addRequest drops any request still waiting and schedules the new one
 * to run 300 ms later, so in a burst only the last request reaches NetService. The request and its
 * listener travel packed in a Task inside a Message. The handler unpacks that Task in
 * handleMessage and passes both parts to asynConnect. One manager, and so one handler and one
 * pending queue, is shared by all callers.
 */
package com.alibaba.wireless.detail.request;

import android.os.Handler;
import android.os.Message;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

public class SkuRequestManager {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Built during class initialization, so its RequestHandler binds to the Looper of the thread
     * that first touches this class; that thread must have a Looper or the Handler constructor
     * throws.
     */
    private static SkuRequestManager instance = new SkuRequestManager();
    private Handler mHandler = new RequestHandler();

    private SkuRequestManager(){};

    public static SkuRequestManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SkuRequestManager) surgeon.surgeon$dispatch("1", new Object[]{});
        }
        return instance;
    }

    public void addRequest(NetRequest request, NetDataListener netDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, request, netDataListener});
            return;
        }
        // Removing every pending EXECUTE message first is what turns the delay into a debounce:
        // calls at 0 ms and 200 ms leave only the second, which is sent at 500 ms.
        mHandler.removeMessages(RequestHandler.EXECUTE);
        Task task = new Task();
        task.request = request;
        task.netDataListener = netDataListener;
        Message message = new Message();
        message.what = RequestHandler.EXECUTE;
        message.obj = task;
        mHandler.sendMessageDelayed(message, 300);
    }

    private static class Task{
        NetRequest request;
        NetDataListener netDataListener;
    }

    public static class RequestHandler extends Handler{
        private static transient ISurgeon $surgeonFlag;
        static final int EXECUTE = 1;
        private NetService netService;

        private RequestHandler(){
            netService = ServiceManager.get(NetService.class);
        }

        @Override
        public void handleMessage(Message msg) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case EXECUTE:
                    // Only EXECUTE messages are posted to this handler, and each one carries a
                    // Task in obj.
                    Task task = (Task) msg.obj;
                    sendRequest(task);
                    break;
            }
        }

        private void sendRequest(Task task) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, task});
                return;
            }
            NetRequest request = task.request;
            NetDataListener netDataListener = task.netDataListener;
            netService.asynConnect(request, netDataListener);
        }
    }
}
