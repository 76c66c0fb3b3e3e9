// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.module.MUSModule. The engine itself is not here.
package com.taobao.android.muise_sdk.module;

public class MUSModule {
    public void destroy() { }
    public com.taobao.android.muise_sdk.MUSInstance getInstance() { return null; }
    public void onActivityResult(int p0, int p1, android.content.Intent p2) { }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public MUSModule() {
    }
    public MUSModule(String p0, com.taobao.android.muise_sdk.MUSInstance p1) {
        this.args = new Object[] {p0, p1};
    }
    protected void onDestroy() { }
    public Object onDispatchMethod(com.taobao.android.muise_sdk.module.MUSModule p0, String p1, com.taobao.android.muise_sdk.MUSValue[] p2, Object p3) { return null; }
    public boolean isGenerated() { return false; }
    /** The argument at index, or null past the end. */
    protected com.taobao.android.muise_sdk.MUSValue getArgument(com.taobao.android.muise_sdk.MUSValue[] args, int index) {
        return args != null && index >= 0 && index < args.length ? args[index] : null;
    }
    /** Runs the work on the main thread: at once when already there, else posted to it. */
    protected void dispatchMethodToMain(Runnable runnable) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            runnable.run();
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
        }
    }
}
