/*
 * Turns a JSON launch configuration into tasks on a DAGTaskChain, one launcher stage at a time.
 * Each gen* callback passes its own method name as the stage key to bindStageTask. That method
 * reads the key from the static configJson, which all instances share, and uses the async flag to
 * pick the "concurrent" or "default" array. Only the callbacks that take a mainProcess argument
 * can pick "concurrent"; every other stage passes false and reads "default". When configJson is
 * null or the stage key is absent or empty, the chain is left untouched.
 */
package com.alibaba.wireless.launch;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.launcher.config.Generator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 按启动阶段从 JSON 配置绑定任务
 */
public final class DynamicGenerator implements Generator<String> {
    //支持本地调试配置，需要将yasuo_launch_config.json文件放在/data/user/0/包名/files/ 目录下
    private static JSONObject configJson;
    private static boolean hasReadLocal;

    private static void loadLocalTaskConfig() {
        if(hasReadLocal){
            return;
        }
        String fileName = "yasuo_launch_config.json";
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            File configFile = new File(AppUtil.getApplication().getFilesDir(), fileName);
            inputStream = new FileInputStream(configFile);
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            configJson = JSONObject.parseObject(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
        }
        hasReadLocal = true;
    }

    /**
     * Walks one stage's task array in order and adds each entry to the chain, so the order of
     * entries is the order of the create calls. A plain string becomes a task with no predecessor,
     * and a nested array describes a chain of task names. Each entry runs inside its own try
     * block, so an entry that throws is printed and skipped while the later entries are still
     * bound.
     */
    private void bindStageTask(DAGTaskChain<String> taskChain, String stage, boolean async) {
        // With a null configJson every callback returns here without adding anything to the chain.
        if (configJson == null || stage == null) {
            return;
        }
        JSONObject root = configJson.getJSONObject(stage);
        if (root == null || root.isEmpty()) {
            return;
        }
        // For example, with async true and a stage object of {"default":["a"],"concurrent":["b"]},
        // only "b" is bound and the "default" array is ignored for this call.
        JSONArray taskArray = root.getJSONArray(async ? "concurrent" : "default");
        if (taskArray == null || taskArray.isEmpty()) {
            return;
        }

        Log.d("Yasuo", stage + " async:" + async + " " + taskArray.toString());
        Object json = null;
        for (int i = 0; i < taskArray.size(); i++) {
            json = taskArray.get(i);
            // Null elements are skipped, not passed to the chain.
            if (json == null) {
                continue;
            }
            try {
                // Elements that are neither strings nor arrays, such as numbers or nested objects,
                // match neither branch and bind nothing.
                if (json instanceof String) {
                    taskChain.createInitialTask((String) json);
                } else if (json instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) json;
                    if (jsonArray.isEmpty()) {
                        continue;
                    }
                    // The size of the array selects the shape. One name gives an initial task, and
                    // two names give a pair. Three or more go to beginWith/then, with every name
                    // after the second passed as extra arguments.
                    if (jsonArray.size() == 1) {
                        taskChain.createInitialTask(jsonArray.getString(0));
                    } else if (jsonArray.size() == 2) {
                        taskChain.createTaskPair(jsonArray.getString(0), jsonArray.getString(1));
                    } else if (jsonArray.size() > 2) {
                        String[] rest = null;
                        // Example: ["a","b","c","d"] yields beginWith("a").then("b", "c", "d").
                        // The subList covers index 2 up to the size, so it holds every name after
                        // the second.
                        List<Object> leftItems = jsonArray.subList(2, jsonArray.size());
                        // The first two names go through getString, which converts them to
                        // strings. These later elements are instead copied into a String array, so
                        // a non-string one throws ArrayStoreException, and the catch below drops
                        // the whole entry.
                        rest = leftItems.toArray(new String[leftItems.size()]);
                        taskChain.beginWith(jsonArray.getString(0)).then(jsonArray.getString(1), rest);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void genChannelAttach(DAGTaskChain<String> taskChain) {
        // The stage key is a string literal, not derived from the method. Renaming a callback
        // keeps its JSON key, while editing the string changes which object is read.
        bindStageTask(taskChain, "genChannelAttach", false);
    }

    @Override
    public void genMainLaunch(DAGTaskChain<String> taskChain, boolean mainProcess) {
        bindStageTask(taskChain, "genMainLaunch", mainProcess);
    }

    @Override
    public void genMainAttachHead(DAGTaskChain<String> taskChain, boolean mainProcess) {
        bindStageTask(taskChain, "genMainAttachHead", mainProcess);
    }

    @Override
    public void genMainAttachTail(DAGTaskChain<String> taskChain, boolean mainProcess) {
        bindStageTask(taskChain, "genMainAttachTail", mainProcess);
    }

    @Override
    public void genMainCreate(DAGTaskChain<String> taskChain, boolean mainProcess) {
        bindStageTask(taskChain, "genMainCreate", mainProcess);
    }

    @Override
    public void genMainFirstActivity(DAGTaskChain<String> taskChain, boolean mainProcess) {
        bindStageTask(taskChain, "genMainFirstActivity", mainProcess);
    }

    @Override
    public void genMainAttachDebug(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genMainAttachDebug", false);
    }

    @Override
    public void genMainBootHead(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genMainBootHead", false);
    }

    @Override
    public void genMainBootFinished(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genMainBootFinished", false);
    }

    @Override
    public void genMainColdLogin(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genMainColdLogin", false);
    }

    @Override
    public void genMainForeground(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genMainForeground", false);
    }

    @Override
    public void genMainIdle10s(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genMainIdle10s", false);
    }

    @Override
    public void genMainIdle15s(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genMainIdle15s", false);
    }

    @Override
    public void genMainIdle30s(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genMainIdle30s", false);
    }

    @Override
    public void genMainIdle5s(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genMainIdle5s", false);
    }

    @Override
    public void genMainBackground(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genMainBackground", false);
    }

    @Override
    public void genMainIdle(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genMainIdle", false);
    }

    @Override
    public void genMainLogin(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genMainLogin", false);
    }

    @Override
    public void genMainLogout(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genMainLogout", false);
    }

    @Override
    public void genMainAttach(final DAGTaskChain<String> taskChain, boolean mainProcess) {
        // Like the other mainProcess callbacks, this stage reads "concurrent" in the main process
        // and "default" otherwise.
        bindStageTask(taskChain, "genMainAttach", mainProcess);
    }

    @Override
    public void genMainSchemaPushWaked(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genMainSchemaPushWaked", false);
    }

    @Override
    public void genMainSchemaWaked(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genMainSchemaWaked", false);
    }

    @Override
    public void genSafeModeAttach(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genSafeModeAttach", false);
    }

    @Override
    public void genUCAttach(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genUCAttach", false);
    }

    @Override
    public void genMainBackgroundDeepIdle(DAGTaskChain<String> taskChain) {
        // Keys must match the JSON exactly, including case. A stage object stored under a
        // differently spelled key is not found, and this stage binds nothing.
        bindStageTask(taskChain, "genMainBackgroundDeepIdle", false);
    }

    @Override
    public void genWindmillAttach(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genWindmillAttach", false);
    }

    @Override
    public void genWindmillCreate(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genWindmillCreate", false);
    }

    @Override
    public void genWindmillFirstActivity(final DAGTaskChain<String> taskChain) {
        bindStageTask(taskChain, "genWindmillFirstActivity", false);
    }

    static DynamicGenerator defaultDynamicGenerator() {
        return null;
    }

}
