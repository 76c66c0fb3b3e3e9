// Stand-in for the app-update SDK class UpdatePreference.
package com.alibaba.android.update;

public class UpdatePreference {
}
