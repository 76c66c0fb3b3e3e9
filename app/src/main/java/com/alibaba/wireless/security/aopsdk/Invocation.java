package com.alibaba.wireless.security.aopsdk;

/**
 * One wrapped platform call: the signature of the platform method, the object it is called on,
 * its arguments, and, once made, its result or exception and its time in microseconds.
 */
public class Invocation {

    private final String signature;
    private final Object target;
    private final Object[] args;
    private Object result;
    private Throwable throwable;
    private boolean block;

    public long invokeTimeCost;

    public Invocation(String signature, Object target, Object... args) {
        this.signature = signature;
        this.target = target;
        this.args = args == null ? new Object[0] : args;
    }

    public String getSignature() {
        return signature;
    }

    public Object getTarget() {
        return target;
    }

    public Object getArgL(int index) {
        return args[index];
    }

    public int getArgI(int index) {
        return ((Number) args[index]).intValue();
    }

    public long getArgJ(int index) {
        return ((Number) args[index]).longValue();
    }

    public float getArgF(int index) {
        return ((Number) args[index]).floatValue();
    }

    public boolean getArgZ(int index) {
        return ((Boolean) args[index]).booleanValue();
    }

    public boolean shouldBlock() {
        return block;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
