// Stand-in for the launch-task scheduler class Configuration: what a launch scheduler runs: the
// task provider (tasks by name) and the generator (the tasks of each stage).
package com.taobao.android.launcher.config;

import com.taobao.android.job.core.TaskDeffer;
import com.taobao.android.job.core.task.TaskProvider;

public class Configuration {
    public final Object factory;
    public final TaskProvider<String, Void> taskProvider;
    public final Generator<String> generator;
    public final String bizSwitch;
    public final TaskDeffer<String, Void> taskDeffer;

    Configuration(Builder builder) {
        factory = builder.factory;
        taskProvider = builder.taskProvider;
        generator = builder.generator;
        bizSwitch = builder.bizSwitch;
        taskDeffer = builder.taskDeffer;
    }

    public static class Builder {
        private final Object factory;
        private final TaskProvider<String, Void> taskProvider;
        private final Generator<String> generator;
        private String bizSwitch;
        private TaskDeffer<String, Void> taskDeffer;

        public Builder(Object factory, TaskProvider<String, Void> taskProvider, Generator<String> generator) {
            this.factory = factory;
            this.taskProvider = taskProvider;
            this.generator = generator;
        }

        public Builder bizSwitch(String value) {
            bizSwitch = value;
            return this;
        }

        public Builder taskDeffer(TaskDeffer<String, Void> deffer) {
            taskDeffer = deffer;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
