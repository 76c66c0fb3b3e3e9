package android.taobao.windvane.util;

// Stand-in for the WindVane web container class android.taobao.windvane.util.MimeTypeEnum: only what the app calls.
public enum MimeTypeEnum {
    HTML, JS, CSS, JPG, PNG, HEIC, GIF, WEBP;
}
