package mtopconfig;

/**
 * The app's listener for the mtop SDK's configuration, handed to the SDK at launch
 * (MtopSetting.setMtopConfigListener). The SDK in this build calls nothing on it.
 */
public class AppMtopConfigListener {
}
