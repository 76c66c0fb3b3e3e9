/*
 * Adapts application startup to the AppDelegate interface by passing each lifecycle callback to
 * one AppInitializer. The constructor binds the application, launch config, task provider and
 * generator to that initializer first, and the callbacks then forward unchanged. The nested
 * factory keeps those four inputs so that each create() call builds a new, already-bound delegate.
 */
package app.launch;

import android.app.Application;
import android.content.Context;

import com.alibaba.wireless.launch.LauncherTaskGenerator;
import com.alibaba.wireless.yasuo.launcher.bootstrap.AppDelegate;
import com.alibaba.wireless.yasuo.launcher.bootstrap.alibaba.AppInitializer;
import app.launcher.AbstractTaskProvider;
import com.taobao.android.job.core.task.TaskProvider;
import com.taobao.android.launcher.config.Generator;

public final class AppLauncherDelegate implements AppDelegate {

    /**
     * Created with the instance, so bindApp in the constructor always has an initializer to reach.
     */
    public final AppInitializer delegate = new AppInitializer();

    public AppLauncherDelegate(Application application, LaunchConfig config, TaskProvider<String, Void> provider, Generator<String> generator) {
        delegate.bindApp(application, config, provider, generator);
    }

    @Override
    public void attachBaseContext(Context context) {
        delegate.attachBaseContext(context);
    }

    @Override
    public void onCreate() {
        delegate.onCreate();
    }

    @Override
    public void onSchemaWaked() {
        delegate.onSchemaWaked();
    }

    @Override
    public void onSchemaPushWaked() {
        delegate.onSchemaPushWaked();
    }

    public static final class AppDelegateFactory {

        public final Application application;

        public final TaskProvider<String, Void> provider;

        public final Generator<String> generator;

        public final LaunchConfig config;

        /**
         * Takes the narrower AbstractTaskProvider and LauncherTaskGenerator but stores them in the
         * general provider and generator fields the delegate constructor expects.
         */
        public AppDelegateFactory(Application application, LaunchConfig config, AbstractTaskProvider provider, LauncherTaskGenerator generator) {
            this.application = application;
            this.config = config;
            this.provider = provider;
            this.generator = generator;
        }

        public AppDelegate create() {
            return new AppLauncherDelegate(application, config, provider, generator);
        }
    }
}
