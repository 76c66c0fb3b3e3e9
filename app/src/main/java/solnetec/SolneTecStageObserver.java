package solnetec;

import com.alibaba.wireless.whitepage.WhitePageErrorLogger;

/**
 * The app's observer of finished white-screen stages: it sends them, tells the white-page listeners and
 * logs those with an error (WhitePageErrorLogger, under the name the launch task uses).
 */
public class SolneTecStageObserver extends WhitePageErrorLogger {
}
