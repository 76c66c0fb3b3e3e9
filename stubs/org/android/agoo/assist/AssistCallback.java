// Stand-in for the Agoo push SDK class AssistCallback: told of each phone maker's push
// registration.
package org.android.agoo.assist;

import android.content.Context;

public abstract class AssistCallback {

    public abstract void onRegisterHuawei(Context context, String token);

    public abstract void onRegisterXiaomi(Context context, String appId, String appKey);

    public abstract void onRegisterOppo(Context context, String appKey, String appSecret);

    public abstract void onRegisterVivo(Context context);

    public abstract void onRegisterFlyme(Context context, String appId, String appKey);

    public abstract void onRegisterHonor(Context context);
}
