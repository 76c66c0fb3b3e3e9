/*
 * Maps stored ExpressionPackage and Expression records into the ExpressionPackageBo and
 * ExpressionBo objects the panel consumes. Each single-argument overload delegates to the
 * ExpressionManager singleton, whose directory path turns file names into full paths. Package
 * conversion copies the grid size and page count, picks the bar icon, then converts every
 * expression in order, so list positions match the source.
 */
package com.taobao.message.chat.component.expression.messagebox;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.ExpressionBo;
import com.taobao.message.chat.component.expression.ExpressionPackageBo;
import com.taobao.message.uikit.media.expression.Expression;
import com.taobao.message.uikit.media.expression.ExpressionTable;

import java.util.ArrayList;
import java.util.List;

public class ExpressionConverter {

    public static ExpressionPackageBo toVO(ExpressionPackage ep) {
        return toVO(ExpressionManager.getInstance(), ep);
    }

    public static ExpressionPackageBo toVO(ExpressionManager expressionManager, ExpressionPackage ep) {

        ExpressionPackageBo expressionPackageBo = new ExpressionPackageBo();
        expressionPackageBo.name = ep.name;
        expressionPackageBo.row = ep.ROW_NUM;
        expressionPackageBo.colunm = ep.COLUMN_NUM;
        expressionPackageBo.pageCount = ep.getPageCount();

        // The default package uses a built-in drawable: icon is parsed as a key into
        // ExpressionTable, falling back to key 0 when it is not a number, and to fc001 when the
        // entry has no local resource. Other packages load their bar icon from a file under the
        // expression directory.
        if ("default".equals(ep.id)) {
            int iconRes = 0;
            try {
                iconRes = Integer.valueOf(ep.icon);
            } catch (Exception e) {

            }
            expressionPackageBo.barIconRes = ExpressionTable.getExpressionMap().get(iconRes).localResInt;
            if (expressionPackageBo.barIconRes == 0) {
                expressionPackageBo.barIconRes = R.drawable.fc001;
            }
        } else {
            expressionPackageBo.barIconUrl = expressionManager.getExpressionPath(ep.icon4Bar);
        }

        ArrayList<ExpressionBo> list = new ArrayList<>();
        for (Expression expression : ep.list) {
            list.add(toVO(expressionManager, expression));
        }
        expressionPackageBo.list = list;
        return expressionPackageBo;
    }

    public static List<ExpressionPackageBo> toVO(List<ExpressionPackage> data) {
        return toVO(ExpressionManager.getInstance(), data);
    }

    public static List<ExpressionPackageBo> toVO(ExpressionManager expressionManager, List<ExpressionPackage> data) {
        ArrayList<ExpressionPackageBo> list = new ArrayList<>();
        for (ExpressionPackage ep : data) {
            list.add(toVO(expressionManager, ep));
        }
        return list;
    }

    public static ExpressionBo toVO(Expression expression) {
        return toVO(ExpressionManager.getInstance(), expression);
    }

    public static ExpressionBo toVO(ExpressionManager expressionManager, Expression expression) {
        ExpressionBo expressionBo = new ExpressionBo();
        // Type -1 is the delete marker produced by ExpressionManager.generateDefaultPackage and is
        // shown with a fixed drawable.
        if (expression.type == -1) {
            expressionBo.iconRes = R.drawable.shanchu_nm;
            expressionBo.type = 2;
        } else if (expression.type == 0) {
            expressionBo.type = 1;
            expressionBo.pathType = expression.pathType;
            // pathType 0 means a local drawable, and a zero resource id falls back to the drawable
            // of table entry 0; any other pathType uses source directly as the URL.
            if (expressionBo.pathType == 0) {
                int res = expression.localResInt;
                expressionBo.iconRes = res == 0 ? ExpressionTable.getExpressionMap().get(0).localResInt : res;
            } else {
                expressionBo.iconUrl = expression.source;
            }
        } else {
            // Remaining types are file-based, and preview is a file name resolved under the
            // expression directory.
            expressionBo.iconUrl = expressionManager.getExpressionPath(expression.preview);
        }
        expressionBo.value = expression.value;
        expressionBo.description = expression.meaning;
        return expressionBo;
    }
}
