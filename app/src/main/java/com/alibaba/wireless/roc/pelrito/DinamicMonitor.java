/*
 * Reports Dinamic engine stage results to the wrapped DinamicAppMonitor under one page name. The
 * stages are view creation, data binding, parsing, event handling, template fetch, download, write
 * and read. Each track method returns silently when no monitor was given. Otherwise it builds a
 * comma-separated key=value string with createArg and appendStr and sends it as the extra
 * argument. Outcome stages commit a success alarm plus a timing counter, or a fail alarm carrying
 * the error-map keys and combined description; parse and event stages commit only the counter.
 */
package com.alibaba.wireless.roc.pelrito;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamic.dinamic.DinamicAppMonitor;
import com.taobao.android.dinamic.dinamic.AbsDinamicMonitor;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.view.DinamicError;

/**
 * Dinamic引擎监控
 */
public class DinamicMonitor extends AbsDinamicMonitor {
    private static final String TAG = "Dinamic_2";
    /**
     * Page name passed as the first argument of every alarm and counter commit; the second
     * argument names the stage, such as "CreateView".
     */
    private static final String PAGE = "Dinamic";
    /**
     * Set only by the constructor; a null value turns every track method into a silent no-op
     * instead of an error.
     */
    DinamicAppMonitor dinamicAppMonitor;

    public DinamicMonitor(DinamicAppMonitor monitor) {
        dinamicAppMonitor = monitor;
    }

    /**
     * The elapsed value goes out only with the success counter, so a failed creation sends just
     * the fail alarm and adds no timing sample.
     */
    public void trackCreateView(String module, DinamicTemplate template, boolean isSuccess, DinamicError dinamicError, double consumer) {
        if (dinamicAppMonitor == null) {
            return;
        }

        StringBuilder extra = createArg(template);
        appendStr(extra, "module", module);

        if (isSuccess) {
            dinamicAppMonitor.alarm_commitSuccess(PAGE, "CreateView", extra.toString());
            dinamicAppMonitor.counter_commit(PAGE, "CreateView", extra.toString(), consumer);
        } else {
            // The error code is the error map's key set printed as a list, e.g. keys A and B give
            // "[A, B]", and it is empty for a null or empty error. The message is empty only when
            // the error object itself is null.
            String errDesc = (dinamicError == null || dinamicError.isEmpty()) ? "" : dinamicError.getErrorMap().keySet().toString();
            String errMsg = dinamicError == null ? "" : dinamicError.getAllErrorDescription();
            dinamicAppMonitor.alarm_commitFail(PAGE, "CreateView", extra.toString(), errDesc, errMsg);
        }

    }

    private String buildRemoteLogContent(String log, String title, DinamicTemplate template, String error) {
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(log).append("]:").append(title).append("|");
        if (template == null) {
            return sb.toString();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("template", template.name);
        jsonObject.put("version", template.version);
        if (error != null) {
            jsonObject.put("error", error);
        }
        return sb.append(jsonObject.toJSONString()).toString();
    }

    /**
     * Only the finished result of view creation is recorded; its start is not reported.
     */
    @Override
    public void trackBeforeCreateView(String module, DinamicTemplate template) {
        //no-op
    }

    public void trackBindData(String module, DinamicTemplate template, boolean isSuccess, DinamicError dinamicError, double consumer) {
        if (dinamicAppMonitor == null) {
            return;
        }

        StringBuilder extra = createArg(template);
        appendStr(extra, "module", module);
        if (isSuccess) {
            dinamicAppMonitor.alarm_commitSuccess(PAGE, "BindData", extra.toString());
            dinamicAppMonitor.counter_commit(PAGE, "BindData", extra.toString(), consumer);
        } else {
            String errDesc = (dinamicError == null || dinamicError.isEmpty()) ? "" : dinamicError.getErrorMap().keySet().toString();
            String errMsg = dinamicError == null ? "" : dinamicError.getAllErrorDescription();
            dinamicAppMonitor.alarm_commitFail(PAGE, "BindData", extra.toString(), errDesc, errMsg);
        }
    }

    @Override
    public void trackBeforeBindData(String module, DinamicTemplate template) {
        //no-op
    }

    /**
     * Commits only a timing counter, never a success or fail alarm. Prefix comes first, e.g.
     * prefix "p" and module "m" give "prefix=p,module=m"; cardId is not included.
     */
    public void trackParseData(String module, String prefix, String cardId, double consumer) {
        if (dinamicAppMonitor == null) {
            return;
        }

        StringBuilder extra = new StringBuilder();
        appendStr(extra, "prefix", prefix);
        appendStr(extra, "module", module);
        dinamicAppMonitor.counter_commit(PAGE, "ParseData", extra.toString(), consumer);
    }

    /**
     * Like trackParseData, this records only timing, with the event identifier in place of the
     * prefix.
     */
    public void trackHandleEvent(String module, String identifier, double consumer) {
        if (dinamicAppMonitor == null) {
            return;
        }

        StringBuilder extra = new StringBuilder();
        appendStr(extra, "identifier", identifier);
        appendStr(extra, "module", module);
        dinamicAppMonitor.counter_commit(PAGE, "HandleEvent", extra.toString(), consumer);
    }

    /**
     * Judges whether the template manager returned exactly the template asked for. The extra
     * string is built from the fetched template, so a null result leaves only
     * originalTemplateVersion, module and cacheStrategy. Unlike the other stages, the timing
     * counter is committed on both success and failure.
     */
    public void trackFetchExactTemplate(String prefix, DTemplateManager.CacheStrategy cacheStrategy, DinamicTemplate originalTemplate, DinamicTemplate currentFetchTemplate, double consumer) {
        if (dinamicAppMonitor == null) {
            return;
        }

        StringBuilder extra = createArg(currentFetchTemplate);
        appendStr(extra, "originalTemplateVersion", originalTemplate.version);
        appendStr(extra, "module", prefix);
        // The default strategy is reported as "0" and any other strategy as "1".
        appendStr(extra, "cacheStrategy", cacheStrategy.equals(DTemplateManager.CacheStrategy.STRATEGY_DEFAULT) ? "0" : "1");

        // A null fetch fails. For a preset original, the fetched template only has to be preset
        // too. Otherwise the version strings must match, e.g. original "2" and fetched "3" counts
        // as a failure.
        boolean isFetchSuccess = currentFetchTemplate != null;
        if (isFetchSuccess) {
            isFetchSuccess = originalTemplate.isPreset() ?
                    currentFetchTemplate.isPreset() : originalTemplate.version.equals(currentFetchTemplate.version);
        }

        if (isFetchSuccess) {
            dinamicAppMonitor.alarm_commitSuccess(PAGE, "FetchExactTemplate", extra.toString());
        } else {
            // A mismatch has no error code or message, so both are passed as null.
            dinamicAppMonitor.alarm_commitFail(PAGE, "FetchExactTemplate", extra.toString(), null, null);
        }
        dinamicAppMonitor.counter_commit(PAGE, "FetchExactTemplate", extra.toString(), consumer);
    }

    public void trackDownloadTemplate(String module, DinamicTemplate template, boolean isSuccess, DinamicError error, double consumer) {
        if (dinamicAppMonitor == null) {
            return;
        }

        StringBuilder extra = createArg(template);
        appendStr(extra, "module", module);
        if (isSuccess) {
            dinamicAppMonitor.alarm_commitSuccess(PAGE, "DownloadTemplate", extra.toString());
            dinamicAppMonitor.counter_commit(PAGE, "DownloadTemplate", extra.toString(), consumer);
        } else {
            // Error code and message are derived exactly as in trackCreateView; only the stage
            // name differs.
            String errDesc = (error == null || error.isEmpty()) ? "" : error.getErrorMap().keySet().toString();
            String errMsg = error == null ? "" : error.getAllErrorDescription();
            dinamicAppMonitor.alarm_commitFail(PAGE, "DownloadTemplate", extra.toString(), errDesc, errMsg);
        }
    }

    public void trackWriteTemplate(String module, DinamicTemplate template, boolean isSuccess, DinamicError error, double consumer) {
        if (dinamicAppMonitor == null) {
            return;
        }

        StringBuilder extra = createArg(template);
        appendStr(extra, "module", module);
        if (isSuccess) {
            dinamicAppMonitor.alarm_commitSuccess(PAGE, "WriteTemplate", extra.toString());
            dinamicAppMonitor.counter_commit(PAGE, "WriteTemplate", extra.toString(), consumer);
        } else {
            String errDesc = (error == null || error.isEmpty()) ? "" : error.getErrorMap().keySet().toString();
            String errMsg = error == null ? "" : error.getAllErrorDescription();
            dinamicAppMonitor.alarm_commitFail(PAGE, "WriteTemplate", extra.toString(), errDesc, errMsg);
        }
    }

    public void trackReadTemplate(String module, DinamicTemplate template, boolean isSuccess, DinamicError error, double consumer) {
        if (dinamicAppMonitor == null) {
            return;
        }

        StringBuilder extra = createArg(template);
        appendStr(extra, "module", module);
        if (isSuccess) {
            dinamicAppMonitor.alarm_commitSuccess(PAGE, "ReadTemplate", extra.toString());
            dinamicAppMonitor.counter_commit(PAGE, "ReadTemplate", extra.toString(), consumer);
        } else {
            String errDesc = (error == null || error.isEmpty()) ? "" : error.getErrorMap().keySet().toString();
            String errMsg = error == null ? "" : error.getAllErrorDescription();
            dinamicAppMonitor.alarm_commitFail(PAGE, "ReadTemplate", extra.toString(), errDesc, errMsg);
        }
    }

    /**
     * Starts the extra string with the template identity, e.g. name "card" and version "5" give
     * "templateName=card,templateVersion=5". A null template gives an empty builder, so the first
     * appendStr adds no leading comma.
     */
    private StringBuilder createArg(DinamicTemplate template) {
        if (template == null) {
            return new StringBuilder();
        } else {
            return new StringBuilder().append("templateName=").append(template.name)
                    .append(",templateVersion=").append(template.version);
        }
    }

    /**
     * Appends name=value and puts a comma first only when the builder already holds text. It
     * returns the same builder, or a new one when given null. String.format writes a null value as
     * the text "null", e.g. "module=null".
     */
    private StringBuilder appendStr(StringBuilder stringBuilder, String name, String value) {
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.append(",");
        }
        stringBuilder.append(String.format("%s=%s", name, value));
        return stringBuilder;
    }
}
