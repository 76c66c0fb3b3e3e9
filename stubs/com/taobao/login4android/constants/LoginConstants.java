// Stand-in for the login4android login SDK class LoginConstants: only the members the app calls.
package com.taobao.login4android.constants;

public class LoginConstants {

    // Why a logout happened, as carried in the "logoutType" extra of the logout broadcast.
    public enum LogoutType {
        CHANGE_ACCOUNT("changeAccount");

        private final String type;

        LogoutType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
