/*
 * Declares the contract for one editing session: it exposes a bootstrap, font registrar and
 * project, takes business info, a usage hint and video size, reads and writes session data through
 * intents or bundles, and receives activity lifecycle callbacks.
 */
package com.taobao.taopai.business.session;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.api.session.SessionUsage;

import java.io.Closeable;
import java.util.Map;

/**
 * One editing session; close() has no checked exception, unlike Closeable.
 */
public interface SessionClient extends Closeable {

    SessionBootstrap getBootstrap();

    FontRegistrar getFontRegistrar();

    void setBizInfo(Map<String, String> bizInfo);

    String getId();

    @Deprecated
    void setSubMission(SubMission subMission);

    /**
     * Implementations may map null to UNSPECIFIED.
     */
    void setUsageHint(@NonNull SessionUsage usageHint);

    void initialize();

    /**
     * Takes an intent, unlike the no-argument overload; the interface fixes no order against
     * fillSessionData.
     */
    void initialize(Intent intent);

    /*
     * IO
     * */

    void fillSessionData(Intent intent);

    void fillSessionData(Bundle bundle);

    boolean isBroken();

    void setVideoInfo(int videoWidth, int videoHeight, int rotation);

    Project getProject();

    void setProject(@NonNull Project project);

    /**
     * A project over the given document.
     */
    Project createProject(TixelDocument document);

    /**
     * Redeclared without IOException, so callers need no try-catch around it.
     */
    @Override
    void close();

    @Deprecated
    void notifyTimelineChanged();

    /*
     * Activity lifecycle
     * */

    void onStart();

    void onResume();

    void onPause();

    void onStop();

}
