package util

/** True when the remote config library (OrangeConfig) is in the app. */
fun isOrangeAvailable(): Boolean = try {
    Class.forName("com.taobao.orange.OrangeConfig", false, DimenUtil::class.java.classLoader)
    true
} catch (e: ClassNotFoundException) {
    false
} catch (e: LinkageError) {
    false
}
