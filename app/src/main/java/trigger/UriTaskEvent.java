package trigger;

import android.content.Intent;
import android.net.Uri;

import java.util.Map;

import scheduleevent.TaskEvent;

/** A task event about opening a page: the page's uri and the intent that opens it. */
public class UriTaskEvent extends TaskEvent {
    public final Uri uri;
    public final Intent intent;

    public UriTaskEvent(int type, Uri uri, Intent intent, Map<String, ?> properties) {
        super(type, properties);
        this.uri = uri;
        this.intent = intent;
    }

    public UriTaskEvent(int type, Uri uri, Intent intent) {
        this(type, uri, intent, null);
    }
}
