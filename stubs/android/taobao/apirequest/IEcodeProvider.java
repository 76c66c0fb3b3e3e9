package android.taobao.apirequest;

// Stand-in for the old Taobao SDK API request class android.taobao.apirequest.IEcodeProvider: gives the SDK the ecode it signs requests with; the app implements it.
public interface IEcodeProvider {
    String getEcode();
}
