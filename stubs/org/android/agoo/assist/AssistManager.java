// Stand-in for the Agoo push SDK class AssistManager.
package org.android.agoo.assist;

public class AssistManager {
}
