/*
 * Runs the flow that sends one item through RelationApi.transferToTaobao. start stores the
 * activity, item id, biz id and HandlerListener, then opens a confirmation dialog whose
 * TransferDialogCallback calls transferToTaobao. transferToTaobao sends the request only when a
 * user id exists; otherwise it registers this object for login events, starts a login and resumes
 * from success(). TransferResponseListener reports the result back through this object's listener,
 * showToast and handleResponse. An alert's "login" button logs out, and weedout then logs in
 * again. start must set listener before any callback, since cancel, failured and the response
 * paths call it directly.
 */
package detail.transfer;

import android.app.Activity;
import android.text.TextUtils;

import app.detail2.AlertResponseHandler;
import app.dialog.ResendDialog;
import app.netdata.RelationApi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.model.AlertModel;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;

public final class TransferController extends AlertResponseHandler implements LoginListener {
    /**
     * Checked at the start of the methods: when InstrumentAPI.support reports the given key, the
     * call and its arguments go to surgeon$dispatch and the code below it is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final int defaultCode = 0;

    /**
     * Receives the outcome: onCancel, onSuccess, or onFaile with a code (1 no network, 2 no data,
     * 3 missing or unsuccessful response, 4 from failured).
     */
    public HandlerListener listener;
    public String itemId;
    public String bizId;
    /**
     * start sets this to true; TransferResponseListener shows the response's alert on success only
     * while it is true.
     */
    public boolean showAlertOnSuccess;
    /**
     * Set only just before the logout in handleButtonAction, so weedout starts a login only for
     * that logout and then clears the flag so this happens once.
     */
    public boolean waitingLogin = false;

    public final void start(Activity activity, String str, String str2, HandlerListener handlerListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            Object[] objArr = {this, activity, str, str2, Boolean.valueOf(true), handlerListener};
            iSurgeon.surgeon$dispatch("1", objArr);
            return;
        }
        this.activity = activity;
        listener = handlerListener;
        itemId = str;
        bizId = str2;
        showAlertOnSuccess = true;
        Object[] objArr2 = {this};
        ISurgeon iSurgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon2, "2")) {
            iSurgeon2.surgeon$dispatch("2", objArr2);
            return;
        }
        // The confirm button leads to transferToTaobao and the cancel button to listener.onCancel,
        // both through TransferDialogCallback.
        ResendDialog.create(this.activity, "确认代销该产品？", "", "取消", "确认代销", new TransferDialogCallback(this));
    }

    @Override
    public final boolean isOnlyCallback() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    public final void handleButtonAction(AlertModel.AlertButtonModel alertButtonModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            Object[] objArr = {this, alertButtonModel};
            iSurgeon.surgeon$dispatch("5", objArr);
        } else if ("login".equals(alertButtonModel.getType())) {
            Object[] objArr2 = {this};
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "6")) {
                iSurgeon2.surgeon$dispatch("6", objArr2);
            } else {
                // log out first; weedout() then starts a fresh login
                MemberServiceHolder.getInstance().addLoginListener(this);
                // Set before logout() so that weedout already sees it whenever the logout is
                // reported.
                waitingLogin = true;
                MemberServiceHolder.getInstance().logout();
            }
        } else {
            super.handleButtonAction(alertButtonModel);
        }
    }

    @Override
    public final void cancel() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        listener.onCancel();
    }

    @Override
    public final void failured() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Failure code 4 carries no message.
        listener.onFaile(4, null);
    }

    public final void transferToTaobao() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        String userId = UserInfoManager.getInstance().getUserId();
        // Without a user id no request is sent: this object is registered for login events and a
        // login is started, and success() retries the transfer afterwards.
        if (TextUtils.isEmpty(userId)) {
            MemberServiceHolder.getInstance().addLoginListener(this);
            MemberServiceHolder.getInstance().login(true);
            return;
        }
        String itemId = this.itemId;
        String bizId = this.bizId;
        Object[] objArr = {this, itemId, userId, bizId};
        ISurgeon iSurgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon2, "4")) {
            iSurgeon2.surgeon$dispatch("4", objArr);
            return;
        }
        // The response goes to TransferResponseListener, which calls listener with onSuccess or a
        // failure code from 1 to 3.
        new RelationApi().transferToTaobao(itemId, userId, bizId, new TransferResponseListener(this));
    }

    @Override
    public final void success() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Re-runs the transfer; after a completed login the user id check in transferToTaobao
        // passes and the request is sent.
        transferToTaobao();
    }

    @Override
    public final void weedout() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this});
        } else if (waitingLogin) {
            waitingLogin = false;
            MemberServiceHolder.getInstance().login(true);
        }
    }
}
