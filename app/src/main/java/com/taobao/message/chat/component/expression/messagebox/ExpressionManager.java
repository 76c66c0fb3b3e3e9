/*
 * Process-wide singleton, built on the first getInstance call through a holder class, that knows
 * the on-disk expression directory and the default grid size read from resources. It builds the
 * default emoji package from ExpressionTable and resolves expression file names to paths. It also
 * reports whether a package id is loaded, requested or unknown by checking the held package list
 * and the request map.
 */
package com.taobao.message.chat.component.expression.messagebox;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.uikit.media.expression.Expression;
import com.taobao.message.uikit.media.expression.ExpressionTable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 表情管理管理类
 *
 */
public class ExpressionManager {

    //注意路径需要加 /
    public final static String DIR = "expression" + File.separator;

    private List<ExpressionPackage> mData = new ArrayList<>();
    private String TAG="ExpressionManager";
    private int defaultExpressionColumn;
    private int defaultExpressionRow;

    public ExpressionPackage generateDefaultPackage() {
        return generateDefaultPackage(null);
    }

    /**
     * Synchronized lazy lookup: a failed or empty result leaves fileDir empty, so the next call
     * tries again, and callers may receive null or an empty string.
     */
    public synchronized String getExpressionDirPath(){
        if(TextUtils.isEmpty(fileDir)){
            try {
                fileDir = FileUtil.getDiskFileDir(Env.getApplication(), DIR);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return fileDir;
    }

    /**
     * 查询表情包状态：已有该表情包返回104，在请求队列中返回102，否则返回101。
     */
    public int queryPackage(@NonNull String session){
        // Ids match case-insensitively, and a loaded package takes precedence over a pending
        // request.
        for(ExpressionPackage ep: getExpressions()){
            if(ep.id.equalsIgnoreCase(session)){
                return 104;
            }
        }
        if(requsetList.containsKey(session)){
            return 102;
        }
        return 101;
    }

    private String fileDir;
    private HashMap<String, Integer> requsetList = new HashMap<>();

    private ExpressionManager() {
        getExpressionDirPath();
        defaultExpressionColumn = Env.getApplication().getResources().getInteger(R.integer.mp_chat_default_expression_column);
        defaultExpressionRow = Env.getApplication().getResources().getInteger(R.integer.mp_chat_default_expression_row);
    }

    /**
     * 生成默认的表情包
     */
    public ExpressionPackage generateDefaultPackage(@Nullable String[] packageIds) {
        // Each page ends with one delete key, so remain is the number of emoji per page: with 8
        // columns and 3 rows, remain is 23. A delete marker is inserted before keys 23, 46 and so
        // on, which gives pages of 23 emoji plus delete, and the final marker closes the last
        // page.
        int remain = defaultExpressionColumn*defaultExpressionRow-1;
        ArrayList<Expression> list = new ArrayList<>();
        SparseArray<Expression> sparseArray = ExpressionTable.getExpressionMap(packageIds);
        int size = sparseArray.size();

        for (int i = 0; i < size; i++) {
            // Lookup is by key i, not by position, so null keys are skipped, and paging stays
            // aligned only when the keys run from 0 to size minus one.
            Expression expression = sparseArray.get(i);
            if (expression != null) {
                if (i != 0 && i % remain == 0) {
                    list.add(new Expression(-1, "-1", "删除"));
                }
                list.add(expression);
            }
        }

        list.add(new Expression(-1, "-1", "删除"));
        ExpressionPackage ep = new ExpressionPackage(list, String.valueOf(0), "default");
        ep.setColumAndRow(defaultExpressionColumn, defaultExpressionRow);
        return ep;

    }

    public static ExpressionManager getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        private static ExpressionManager instance = new ExpressionManager();

        private SingletonHolder() {}
    }

    public String getExpressionPath(String fileName) {
        return getExpressionDirPath() + fileName;
    }

    public List<ExpressionPackage> getExpressions() {
        return mData;
    }
}
