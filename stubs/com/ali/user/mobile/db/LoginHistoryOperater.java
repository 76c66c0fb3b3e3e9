// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginHistoryOperater: the SDK's store of the accounts that signed
// in on this device (its login history). Here those are the stored session list (SecurityGuardManagerWraper, where the login
// stand-in keeps each sign-in): each stored session is an entry of the history asked for, latest first, named by its login id;
// deleting an entry drops that account's stored session. close has nothing to release.
package com.ali.user.mobile.db;

import com.ali.user.mobile.login.history.LoginHistory;
import com.ali.user.mobile.rpc.login.model.SessionList;
import com.ali.user.mobile.rpc.login.model.SessionModel;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;

import java.util.ArrayList;
import java.util.List;

public class LoginHistoryOperater {

    public void close() {
    }

    public List<LoginHistory> getHistoryList(String loginType) {
        List<LoginHistory> histories = new ArrayList<>();
        SessionList sessions = SecurityGuardManagerWraper.getSessionListFromFile();
        if (sessions != null && sessions.sessionModels != null) {
            for (SessionModel model : sessions.sessionModels) {
                String account = model.showLoginId != null ? model.showLoginId : model.nick;
                if (account != null) {
                    histories.add(new LoginHistory(account, 0, loginType, model.headPicLink));
                }
            }
        }
        return histories;
    }

    public int deleteLoginHistory(String loginAccount, String loginType) {
        int rows = 0;
        SessionList sessions = SecurityGuardManagerWraper.getSessionListFromFile();
        if (sessions != null && sessions.sessionModels != null) {
            for (SessionModel model : sessions.sessionModels) {
                if (loginAccount != null && (loginAccount.equals(model.showLoginId) || loginAccount.equals(model.nick))) {
                    SecurityGuardManagerWraper.removeSessionModelFromFile(model.userId);
                    rows++;
                }
            }
        }
        return rows;
    }
}
