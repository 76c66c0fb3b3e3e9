package android.taobao.windvane.packageapp.zipapp.utils;

// Stand-in for the WindVane web container class android.taobao.windvane.packageapp.zipapp.utils.ComboInfo: only what the app calls.
public class ComboInfo {
}
