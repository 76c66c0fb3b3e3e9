package com.taobao.android.launcher.schedulers;

import static org.junit.Assert.assertEquals;

import com.alibaba.wireless.launch.DefaultGenerator;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskProvider;
import com.taobao.android.launcher.config.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The windmill scheduler runs the app's windmill create stage: each task after the one it waits for. */
@RunWith(RobolectricTestRunner.class)
public class WindmillSchedulerTest {

    @Test
    public void theCreateStageRunsItsTasksInOrder() {
        final List<String> ran = new ArrayList<>();
        TaskProvider<String, Void> provider = new TaskProvider<String, Void>() {
            @Override
            public Task<String, Void> provideTask(final String name) {
                return new Task<String, Void>(name) {
                    @Override
                    public Void execute() {
                        ran.add(name);
                        return null;
                    }
                };
            }
        };
        Configuration configuration = new Configuration.Builder(null, provider, new DefaultGenerator()).build();

        new WindmillScheduler(configuration).asReceiver().onAppCreated(null);

        assertEquals(Arrays.asList("InitWingTask", "InitZenlarexExtendTask"), ran);
    }
}
