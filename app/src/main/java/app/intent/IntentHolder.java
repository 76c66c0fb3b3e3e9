/*
 * Plain mutable holder for a name, a URL and three intents, with no logic and no defaults.
 */
package app.intent;

import android.content.Intent;

public final class IntentHolder {
    public String name;
    public Intent primaryIntent;
    public Intent secondaryIntent;
    public Intent fallbackIntent;
    public String url;
}
