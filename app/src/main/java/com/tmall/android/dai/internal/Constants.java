/*
 * Groups the string constants used across the edge-computing module into nested interfaces: keys
 * read from the remote config namespace, the default text charset, relative storage directories,
 * the database file name, and the analytics monitor-point and argument names. Nothing here holds
 * state or runs logic; callers read values such as Constants.Path.MODEL_PATH directly.
 */
package com.tmall.android.dai.internal;

import java.io.File;

/**
 * Fields declared in an interface are implicitly public static final, and nested interfaces are
 * implicitly static, so every value is a compile-time constant reachable without an instance.
 */
public interface Constants {

    /**
     * orange参数配置的namespace
     *
     */
    interface Orange {

        /**
         * 边计算enable
         */
        String NAMESPACE_EDGE_COMPUTING_IS_ENABLE = "EdgeComputingIsEnabled";

        /**
         * 存储上限大小
         */
        String KEY_DB_MAX_SIZE = "dbMaxSize";

        /**
         * 是否针对超额存储进行数据库清理
         */
        String KEY_IS_ENABLE_OVERSIZE_DB_CLEAN_ = "isEnableOversizeDBClean";
    }

    /**
     * 文件存储路径配置
     *
     */
    interface BasicConstants {
        /**
         * 文本文件的默认编码
         */
        String DEFAULT_CHARSET = "UTF-8";
    }

    /**
     * Each path begins with File.separator, so it can be appended to a base directory string. All
     * but MODEL_RESOURCE_PATH_NEW are built on ROOT_PATH; with a "/" separator MODEL_PATH is
     * "/DAI/Model". MODEL_RESOURCE_PATH_NEW is "/algorithm_files/modeldependencies" and does not
     * sit under ROOT_PATH.
     */
    interface Path {
        /**
         * 边计算存储根目录
         */
        String ROOT_PATH = File.separator + "DAI";

        /**
         * 模型存储目录
         */
        String MODEL_PATH = ROOT_PATH + File.separator + "Model";

        /**
         * 数据库文件目录
         */
        String DATABASE_PATH = ROOT_PATH + File.separator + "Database";

        /**
         * 脚本文件目录
         */
        String PYTHON_PATH = ROOT_PATH + File.separator + "Utlink";

        /**
         * 模型资源文件目录
         */
        String MODEL_RESOURCE_PATH = ROOT_PATH + File.separator + "Resource";

        /**
         * 免安装资源文件目录（按md5分目录）
         */
        String MODEL_RESOURCE_PATH_NEW = File.separator + "algorithm_files" + File.separator + "modeldependencies";

        /**
         * 断点模型文件目录
         */
        String CHECKPOINT_PATH = ROOT_PATH + File.separator + "Checkpoint";

        /**
         * 脚本库目录
         */
        String JSLIB_PATH = ROOT_PATH + File.separator + "JsLib";

        /**
         * so库目录
         */
        String SOLIB_PATH = ROOT_PATH + File.separator + "SoLib";
    }

    /**
     * 数据库相关常量
     *
     */
    interface Database {
        /**
         * 数据库名称
         */
        String DB_NAME = "edge_compute.db";
    }

    /**
     * Analytics数据上报相关常量
     *
     */
    interface Analytics {

        /**
         * 本地存储监控点
         */
        String LOCAL_STORAGE_MONITOR = "LocalStorage";

        /**
         * 业务数据监控点
         */
        String BUSINESS_MONITOR = "Business";

        /**
         * 业务参数：初始化变量（是否初始化成功）
         */
        String BUSINESS_ARG_INITIALIZE = "initialize";

        /**
         * 服务运行情况（如：日志、上传）
         */
        String SERVICE_RUN_STAT = "service_run_stat";

        /**
         * 本地存储参数：执行写入变量
         */
        String LOCAL_STORAGE_ARG_WRITE_DATA = "writeData";
    }
}
