// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class activity.BaseAlBioActivity: the
// base screen of its verification pages; its pages call only what a plain Activity has.
package com.alibaba.security.biometrics.activity;

import android.app.Activity;

public class BaseAlBioActivity extends Activity {
}
