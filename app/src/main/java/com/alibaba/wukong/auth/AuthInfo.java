/*
 * Read-only view of a signed-in account: open id, domain, nickname, mobile and online status,
 * where AuthStatus maps OFFLINE to 0 and ONLINE to 1.
 */
package com.alibaba.wukong.auth;

public interface AuthInfo {

    public enum AuthStatus {
        OFFLINE     (0),
        ONLINE      (1);
        private int status;
        AuthStatus(int status) {
            this.status = status;
        }
        public int getStatus() {
            return this.status;
        }
    }

    public long getOpenId();

    public String getDomain();

    public String getNickname();

    public String getMobile();

    public AuthStatus getStatus();

}
