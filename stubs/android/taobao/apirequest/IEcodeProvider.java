package android.taobao.apirequest;

// Stand-in for the WindVane web container class android.taobao.apirequest.IEcodeProvider: only what the app calls.
public interface IEcodeProvider {
}
