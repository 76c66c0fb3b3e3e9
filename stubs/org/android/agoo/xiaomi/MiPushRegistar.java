// Stand-in for the Agoo push SDK class MiPushRegistar.
package org.android.agoo.xiaomi;

public class MiPushRegistar {
}
