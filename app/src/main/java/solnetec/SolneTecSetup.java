package solnetec;

import com.alibaba.wireless.whitepage.AlibabaConfigureLauncher;

/**
 * The app's setup of white-screen detection: the pages it leaves out and the simple pages
 * (AlibabaConfigureLauncher, under the name the launch task uses).
 */
public class SolneTecSetup extends AlibabaConfigureLauncher {
}
