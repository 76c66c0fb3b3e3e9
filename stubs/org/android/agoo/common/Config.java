// Stand-in for the Agoo push SDK class Config.
package org.android.agoo.common;

public class Config {
}
