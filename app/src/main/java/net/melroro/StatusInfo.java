/*
 * Mutable status code and message; the empty constructor leaves 0 and null.
 */
package net.melroro;

public final class StatusInfo {
    public int code;
    public String message;

    public StatusInfo() {
    }

    public StatusInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
