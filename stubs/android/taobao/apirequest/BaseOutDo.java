package android.taobao.apirequest;

// Stand-in for the WindVane web container class android.taobao.apirequest.BaseOutDo: the reply of an API request, whose
// subclass hands back the payload it was filled with.
public abstract class BaseOutDo {
    public abstract Object getData();
}
