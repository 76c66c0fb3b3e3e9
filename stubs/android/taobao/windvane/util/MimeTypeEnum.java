package android.taobao.windvane.util;

// Stand-in for the WindVane web container class android.taobao.windvane.util.MimeTypeEnum: the resource types the container knows, each with its MIME type.
public enum MimeTypeEnum {
    HTML("text/html"), JS("application/javascript"), CSS("text/css"), JPG("image/jpeg"), PNG("image/png"),
    HEIC("image/heic"), GIF("image/gif"), WEBP("image/webp");

    private final String mimeType;

    MimeTypeEnum(String mimeType) { this.mimeType = mimeType; }

    public String getMimeType() { return mimeType; }
}
