// Stand-in for the Agoo push SDK class AssistCallback.
package org.android.agoo.assist;

public class AssistCallback {
}
