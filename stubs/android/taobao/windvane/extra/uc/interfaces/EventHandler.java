package android.taobao.windvane.extra.uc.interfaces;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.interfaces.EventHandler: only what the app calls.
public class EventHandler {
    public void data(byte[] p0, int p1) {  }
    public void endData() {  }
    public void error(int p0, String p1) {  }
    public void headers(java.util.Map p0) {  }
    public void status(int p0, int p1, int p2, String p3) {  }
}
