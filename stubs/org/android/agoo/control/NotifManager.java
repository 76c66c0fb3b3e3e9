// Stand-in for the Agoo push SDK class NotifManager.
package org.android.agoo.control;

public class NotifManager {
}
