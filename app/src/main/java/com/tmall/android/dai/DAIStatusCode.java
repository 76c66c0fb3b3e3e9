/*
 * Defines the integer status codes shared by the SDK. The first group is a set of older codes,
 * several of them derived by arithmetic from each other. The WALLE_CODE_* group splits the number
 * line into named START/END bands: python engine 2-9, so 10-19, js 20-29, db 30-49, python env
 * 50-59, zenlarex 60-69, hw 70-79, config 80-89, data source 90-109, data channel 110-119, model
 * 120-149, task 150-179, other 180-199, runtime 200-300 and biz 400-500. Many WALLE codes alias an
 * older code, so changing one older value moves its alias with it.
 */
package com.tmall.android.dai;

public interface DAIStatusCode {

    int FAILED                    = 0x00000001;
    /**
     * SUCCESS is 1 - 1 = 0, and FAILED is 1, the same value as WALLE_CODE_ERROR_UNKNOWN.
     */
    int SUCCESS = FAILED - 1;
    /**
     * library
     */
    int SO_LIBRARY_NOT_LOADED     = 0x00000013;
    /**
     * 136 falls inside the WALLE model band 120-149, where WALLE_CODE_ERROR_MODEL_JS_UNLOAD reuses
     * it.
     */
    int JS_LIBRARY_NOT_LOADED     = 136;
    /**
     * 0x13 is 19, the same value as WALLE_CODE_ERROR_SO_END, so the so load error sits on the top
     * edge of the so band.
     */
    int SO_LIBRARY_LOAD_ERROR     = SO_LIBRARY_NOT_LOADED;

    /**
     * mtop
     */
    int MTOP_UP_ERROR        = 112;
    /**
     * 112 + 2 = 114. With DATA_CHANNEL_WRITE_DISABLED (111) and DATA_CHANNEL_READ_DISABLED (113)
     * it fills 111-114 of the data channel band.
     */
    int MTOP_DOWN_ERROR      = MTOP_UP_ERROR + 2;


    /**
     * database
     */
    int INITIALIZE_DATABASE_ERROR = 0x00000031;

    /**
     * jsvm
     */

    int INITIALIZE_JS_ERROR       = INITIALIZE_DATABASE_ERROR - 0x00000014;
    /**
     * INITIALIZE_JS_ERROR is 0x31 - 0x14 = 49 - 20 = 29, the end of the js range. This value is 29
     * + 32 = 61, the same as WALLE_CODE_ERROR_ZENLAREX_INIT_FAILED.
     */
    int INITIALIZE_WV_ERROR       = INITIALIZE_JS_ERROR + 0x00000020;
    /**
     *计算控制 以及 渠道控制
     */
    int COMPUTE_DISABLED          = INITIALIZE_WV_ERROR + 0x00000016;
    /**
     * COMPUTE_DISABLED is 61 + 0x16 = 83 and this is 61 + 0x1a = 87, which places both inside the
     * config band 80-89.
     */
    int INITIALIZE_CONFIG_ERROR   = INITIALIZE_WV_ERROR + 0x0000001a;
    int INITIALIZE_UT_ERROR       = 97;
    int TIMEOUT_ERROR             = 151;

    /**
     * mtop
     */
    int DATA_CHANNEL_WRITE_DISABLED      = 111;
    int DATA_CHANNEL_READ_DISABLED = 113;

    /**
     * tensorflow
     */
    int INITIALIZE_DOWNLOADER_ERROR = 182;
    /**
     * 49 + 100 + 32 = 181, in the other band, next to INITIALIZE_DOWNLOADER_ERROR at 182.
     */
    int INITIALIZE_TF_ERROR = (INITIALIZE_DATABASE_ERROR + 100 + 0x00000020);

    /**
     * model
     */
    int MODEL_FILE_NOT_EXISTS                 = (INITIALIZE_DATABASE_ERROR + 150 + 4);
    /**
     * MODEL_FILE_NOT_EXISTS is 49 + 150 + 4 = 203, so this is 201 and the next line is 202.
     */
    int PARAM_ERROR = MODEL_FILE_NOT_EXISTS - 2;
    int TF_OUTPUT_DATA_INCORRECT              =  PARAM_ERROR + 1;
    /**
     * 202 + 6 = 208. MODEL_NOT_EXISTS is 201 + 8 = 209 and the checkpoint code is 210, all inside
     * the runtime band.
     */
    int MODEL_RESOURCE_FILE_NOT_EXISTS        = TF_OUTPUT_DATA_INCORRECT + 6;
    int MODEL_NOT_EXISTS                      = PARAM_ERROR + 8;
    int CHECKPOINT_RESOURCE_FILE_NOT_EXISTS   = MODEL_NOT_EXISTS + 1;




    /**
     * 49 + 150 + 8 = 207, which fills the gap between the runtime offsets +6 and +8.
     */
    int EXCEPTION                             =  (INITIALIZE_DATABASE_ERROR + 150 + 8);



    /************************** ww*********************************/

    int WALLE_CODE_SUCCESS = SUCCESS;
    /**
     * -1 sits below SUCCESS and outside every band, so it cannot be mistaken for a real error.
     */
    int WALLE_CODE_UNINIT = -1;
    int WALLE_CODE_ERROR_UNKNOWN = 1;
    int WALLE_CODE_ERROR_PYTHON_CORE_INIT_ERROR = 8;

    /**
     * python env
     */
    int WALLE_CODE_ERROR_PYTHON_ENGINE_START = 2;

    int WALLE_CODE_ERROR_PYTHON_ENGINE_INIT_ERROR = 9;
    /**
     * INIT_ERROR and END share 9, and the core init error 8 also lies in this engine band 2-9.
     */
    int WALLE_CODE_ERROR_PYTHON_ENGINE_END = 9;

    int WALLE_CODE_ERROR_PYTHON_ENV_START = 50;

    int WALLE_CODE_ERROR_PYTHON_ENV_END = 59;


    /**
     * zenlarex
     */
    int WALLE_CODE_ERROR_ZENLAREX_START = 60;

    int WALLE_CODE_ERROR_ZENLAREX_INIT_FAILED = 61;
    /**
     * 61 is reached both directly here and through INITIALIZE_WV_ERROR.
     */
    int WALLE_CODE_ERROR_ZENLAREX_END = 69;


    /**
     * hw
     */
    int WALLE_CODE_ERROR_HW_START = 70;
    int WALLE_CODE_ERROR_HW_END = 79;

    /**
     * config
     */
    int WALLE_CODE_ERROR_CONFIG_START = 80;
    /**
     * COMPUTE_DISABLED gives 83, so the model-disable code that follows is 84.
     */
    int WALLE_CODE_ERROR_CONFIG_DISABLE = COMPUTE_DISABLED;
    int WALLE_CODE_ERROR_CONFIG_MODLE_DISABLE = WALLE_CODE_ERROR_CONFIG_DISABLE + 1;

    int WALLE_CODE_ERROR_CONFIG_INIT_FAILED = INITIALIZE_CONFIG_ERROR;

    int WALLE_CODE_ERROR_CONFIG_END = 89;

    /**
     * data source
     */
    int WALLE_CODE_ERROR_DATA_SOURCE_START = 90;
    int WALLE_CODE_ERROR_DATA_SOURCE_UT_INPUT_CLOSE = 91;
    int WALLE_CODE_ERROR_DATA_SOURCE_UT_INPUT_EXCEPTION = 92;

    int WALLE_CODE_ERROR_DATA_SOURCE_UT_DEAL_CLOSE = 93;
    int WALLE_CODE_ERROR_DATA_SOURCE_UT_SAVE_EXCEPTION = 94;
    int WALLE_CODE_ERROR_DATA_SOURCE_UTEXT_INPUT_EXCEPTION = 95;
    /**
     * 97 lies inside the data source band 90-109, after the explicit codes 91-95.
     */
    int WALLE_CODE_ERROR_DATA_SOURCE_UT_INIT_FAILED = INITIALIZE_UT_ERROR;

    int WALLE_CODE_ERROR_DATA_SOURCE_END = 109;

    /**
     * data channel
     */
    int WALLE_CODE_ERROR_DATA_CHANNEL_START = 110;
    /**
     * These four aliases resolve to 111, 112, 113 and 114 in turn.
     */
    int WALLE_CODE_ERROR_DATA_CHANNEL_UP_CLOSE = DATA_CHANNEL_WRITE_DISABLED;
    int WALLE_CODE_ERROR_DATA_CHANNEL_UP_EXCEPTION = MTOP_UP_ERROR;
    int WALLE_CODE_ERROR_DATA_CHANNEL_DOWN_CLOSE = DATA_CHANNEL_READ_DISABLED;
    int WALLE_CODE_ERROR_DATA_CHANNEL_DOWN_EXCEPTION = MTOP_DOWN_ERROR;

    int WALLE_CODE_ERROR_DATA_CHANNEL_END = 119;

    /**
     * model
     */
    int WALLE_CODE_ERROR_MODEL_START = 120;
    int WALLE_CODE_ERROR_MODEL_CONFIG_ERROR = 121;
    int WALLE_CODE_ERROR_MODEL_DOWNLOAD_ERROR = 122;
    int WALLE_CODE_ERROR_MODEL_ZIP_CHECK_ERROR = 123;
    int WALLE_CODE_ERROR_MODEL_UNZIP_ERROR = 124;
    int WALLE_CODE_ERROR_MODEL_SAVE_ERROR = 125;
    int WALLE_CODE_ERROR_MODEL_CHECK_ERROR = 126;

    int WALLE_CODE_ERROR_MODEL_RES_DOWNLOAD_ERROR = 127;
    int WALLE_CODE_ERROR_MODEL_RES_ZIP_CHECK_ERROR = 128;
    int WALLE_CODE_ERROR_MODEL_RES_UNZIP_ERROR = 129;
    int WALLE_CODE_ERROR_MODEL_RES_SAVE_ERROR = 130;
    int WALLE_CODE_ERROR_MODEL_RES_CHECK_ERROR = 133;
    int WALLE_CODE_ERROR_MODEL_CHECKPOINT_CHECK_ERROR = 134;
    int WALLE_CODE_ERROR_MODEL_CHECKPOINT_UNZIP_ERROR = 135;

    /**
     * The alias keeps 136 inside the model band.
     */
    int WALLE_CODE_ERROR_MODEL_JS_UNLOAD = JS_LIBRARY_NOT_LOADED;

    int WALLE_CODE_ERROR_MODEL_END = 149;

    /**
     * task
     */
    int WALLE_CODE_ERROR_TASK_START = 150;
    int WALLE_CODE_ERROR_TASK_TIMEOUT = TIMEOUT_ERROR;
    /**
     * TIMEOUT_ERROR is 151, so this count code is 152.
     */
    int WALLE_CODE_ERROR_TASK_COUNT_EX = WALLE_CODE_ERROR_TASK_TIMEOUT + 1;
    int WALLE_CODE_ERROR_TASK_END = 179;

    /**
     * other
     */
    int WALLE_CODE_ERROR_OTHER_START = 180;
    /**
     * Resolves to 181.
     */
    int WALLE_CODE_ERROR_TENSORFLOW_INIT_FAILED = INITIALIZE_TF_ERROR;

    int WALLE_CODE_ERROR_DOWNLOAD_INIT_FAILED = INITIALIZE_DOWNLOADER_ERROR;

    int WALLE_CODE_ERROR_OTHER_END = 199;

    /**
     * 业务
     */
    int WALLE_CODE_ERROR_BIZ_START = 400;

    /**
     * The biz band 400-500 is declared before the runtime band but lies above it in value.
     */
    int WALLE_CODE_ERROR_BIZ_RESULT_FAILED = 402;


    int WALLE_CODE_ERROR_BIZ_END = 500;

    /**
     * 运行
     */
    int WALLE_CODE_ERROR_RUNTIME_START = 200;
    /**
     * The first three runtime codes resolve to 201, 202 and 203 through the older model constants.
     */
    int WALLE_CODE_ERROR_RUNTIME_INPUT_PARAM_ERROR = PARAM_ERROR;
    int WALLE_CODE_ERROR_RUNTIME_OUTPUT_PARAM_ERROR = TF_OUTPUT_DATA_INCORRECT;
    int WALLE_CODE_ERROR_RUNTIME_MODEL_NOT_EXIST_ERROR = MODEL_FILE_NOT_EXISTS;
    /**
     * Offsets +4 to +6 give 204-206, which continue the run from 203.
     */
    int WALLE_CODE_ERROR_RUNTIME_MODEL_CHECK_ERROR = WALLE_CODE_ERROR_RUNTIME_START + 4;
    int WALLE_CODE_ERROR_RUNTIME_MODEL_REC_CHECK_ERROR = WALLE_CODE_ERROR_RUNTIME_START + 5;
    int WALLE_CODE_ERROR_RUNTIME_MODEL_CLASS_INIT_ERROR = WALLE_CODE_ERROR_RUNTIME_START + 6;
    /**
     * These four aliases resolve to 207, 208, 209 and 210, so with +11 below the codes run without
     * a gap from 201 to 211.
     */
    int WALLE_CODE_ERROR_RUNTIME_ERROR = EXCEPTION;
    int WALLE_CODE_ERROR_RUNTIME_MODEL_REC_NOT_EXIST = MODEL_RESOURCE_FILE_NOT_EXISTS;
    int WALLE_CODE_ERROR_RUNTIME_MODEL_NOT_REGISTER = MODEL_NOT_EXISTS;
    int WALLE_CODE_ERROR_RUNTIME_MODEL_CHECKPOINT_NOT_EXIST = CHECKPOINT_RESOURCE_FILE_NOT_EXISTS;
    int WALLE_CODE_ERROR_RUNTIME_MODEL_JS_NOT_LOAD = WALLE_CODE_ERROR_RUNTIME_START + 11;
    /**
     * Offsets +14 to +17 give 214-217 for the queue, run, python env and model timeout cases.
     */
    int WALLE_CODE_ERROR_RUNTIME_MODEL_QUEUE_TIMEOUT = WALLE_CODE_ERROR_RUNTIME_START + 14;
    int WALLE_CODE_ERROR_RUNTIME_MODEL_RUN_TIMEOUT = WALLE_CODE_ERROR_RUNTIME_START + 15;
    int WALLE_CODE_ERROR_RUNTIME_PYTHON_ENV_NOT_INIT = WALLE_CODE_ERROR_RUNTIME_START + 16;
    int WALLE_CODE_ERROR_RUNTIME_MODEL_TIMEOUT = WALLE_CODE_ERROR_RUNTIME_START + 17;

    int WALLE_CODE_ERROR_RUNTIME_END = 300;

    /**
     * so库
     */
    int WALLE_CODE_ERROR_SO_START = 10;
    int WALLE_CODE_ERROR_SO_NO_CONFIG = 11;
    int WALLE_CODE_ERROR_SO_DOWNLOAD_FAILED = 12;
    int WALLE_CODE_ERROR_SO_CHECK_ZIP_FAILED = 13;
    int WALLE_CODE_ERROR_SO_UNZIP_FAILED = 14;
    int WALLE_CODE_ERROR_SO_SAVE_FAILED = 15;
    int WALLE_CODE_ERROR_SO_CHECK_SO_FAILED = 16;
    /**
     * Resolves to 19, equal to WALLE_CODE_ERROR_SO_END.
     */
    int WALLE_CODE_ERROR_SO_LOAD_FAILED = SO_LIBRARY_LOAD_ERROR;
    int WALLE_CODE_ERROR_SO_END = 19;

    /**
     * js库
     */
    int WALLE_CODE_ERROR_JS_START = 20;
    int WALLE_CODE_ERROR_JS_NO_CONFIG = 21;
    int WALLE_CODE_ERROR_JS_DOWNLOAD_FAILED = 22;
    int WALLE_CODE_ERROR_JS_UNZIP_FAILED = 24;
    /**
     * Resolves to 29, equal to WALLE_CODE_ERROR_JS_END.
     */
    int WALLE_CODE_ERROR_JS_INIT_FAILED = INITIALIZE_JS_ERROR;
    int WALLE_CODE_ERROR_JS_END = 29;

    /**
     * db
     */
    int WALLE_CODE_ERROR_DB_START = 30;
    /**
     * Resolves to 49, equal to WALLE_CODE_ERROR_DB_END.
     */
    int WALLE_CODE_ERROR_DB_SQLITE_INIT_FAILED = INITIALIZE_DATABASE_ERROR;
    int WALLE_CODE_ERROR_DB_END = 49;

}
