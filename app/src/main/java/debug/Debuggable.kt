package debug

/** Whether this is a debuggable build of the app (see [base.Env]). */
fun isDebuggable(): Boolean = base.Env.isDebug()
