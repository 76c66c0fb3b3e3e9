/*
 * Adapts an expression service's package data into view objects for the chat panel and keeps the
 * last loaded result in memory. The service is looked up on first use from DelayInitContainer,
 * keyed by the identify and dataSource given to the constructor. A load replaces the cached
 * package list with converted copies of the service's result and then hands the caller a read-only
 * view of it. The size query and the reload lock the same list, so a size read never sees it half
 * rebuilt.
 */
package com.taobao.message.chat.component.expression.model;

import androidx.annotation.Nullable;

import com.taobao.message.chat.component.expression.ExpressionBo;
import com.taobao.message.chat.component.expression.ExpressionPackageBo;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.base.ExpressionPackageVO;
import com.taobao.message.chat.component.expression.base.ExpressionVO;
import com.taobao.message.chat.component.expression.base.IExpressionModel;
import com.taobao.message.kit.core.DelayInitContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpressionModel implements IExpressionModel {

    private IExpressionService expressionService;
    private String identify;
    private String dataSource;
    /**
     * Guarded by its own monitor; replaced in place rather than reassigned so the lock object and
     * any read-only views handed out stay the same.
     */
    private List<ExpressionPackageVO> packageVOList = new ArrayList<>();

    public ExpressionModel(String identify, String dataSource){
        this.dataSource = dataSource;
        this.identify = identify;
    }

    /**
     * Field-by-field copy; any field added to ExpressionBo or ExpressionVO must be added here too
     * or it arrives at its default value.
     */
    private ExpressionVO convertExpression(ExpressionBo expressionBo){
        ExpressionVO expressionVO = new ExpressionVO();
        expressionVO.value = expressionBo.value;
        expressionVO.type = expressionBo.type;
        expressionVO.pid = expressionBo.pid;
        expressionVO.description = expressionBo.description;
        expressionVO.iconRes = expressionBo.iconRes;
        expressionVO.iconUrl = expressionBo.iconUrl;
        expressionVO.pathType = expressionBo.pathType;
        expressionVO.width = expressionBo.width;
        expressionVO.height = expressionBo.height;
        expressionVO.mineType = expressionBo.mineType;
        return expressionVO;
    }

    /**
     * Returns a new list even for null or empty input, so callers never receive null.
     */
    private List<ExpressionVO> convertExpressionList(List<ExpressionBo> list){
        List<ExpressionVO> expressionVOS = new ArrayList<>();
        if(list != null && !list.isEmpty()){
            for(ExpressionBo expressionBo : list){
                expressionVOS.add(convertExpression(expressionBo));
            }
        }
        return expressionVOS;
    }

    /**
     * The nested expression list goes through convertExpressionList, so a package whose list is
     * null gets an empty list instead.
     */
    private ExpressionPackageVO convertExpressionPackage(ExpressionPackageBo expressionPackageBo){
        ExpressionPackageVO expressionPackageVO = new ExpressionPackageVO();
        expressionPackageVO.barIconRes = expressionPackageBo.barIconRes;
        expressionPackageVO.row = expressionPackageBo.row;
        expressionPackageVO.name = expressionPackageBo.name;
        expressionPackageVO.pageCount = expressionPackageBo.pageCount;
        expressionPackageVO.colunm = expressionPackageBo.colunm;
        expressionPackageVO.barIconUrl = expressionPackageBo.barIconUrl;
        expressionPackageVO.list = convertExpressionList(expressionPackageBo.list);
        expressionPackageVO.pid = expressionPackageBo.pid;
        expressionPackageVO.roamId = expressionPackageBo.roamId;
        return expressionPackageVO;
    }

    private List<ExpressionPackageVO> convertExpressionPackageList(List<ExpressionPackageBo> list){
        List<ExpressionPackageVO> expressionPackageVOS = new ArrayList<>();
        if(list != null && !list.isEmpty()){
            for(ExpressionPackageBo expressionPackageBo : list){
                expressionPackageVOS.add(convertExpressionPackage(expressionPackageBo));
            }
        }
        return expressionPackageVOS;
    }

    @Override
    public int getExpressionPackageVOSize() {
        synchronized(packageVOList) {
            return packageVOList.size();
        }
    }

    /**
     * Caches the first non-null lookup; while the container returns null, each call asks it again.
     */
    public IExpressionService getExpressionService(){
        if(expressionService == null){
            expressionService = DelayInitContainer.getInstance().get(IExpressionService.class, identify, dataSource);
        }
        return expressionService;
    }

    @Override
    public void loadExpressionPackageVO(@Nullable String[] packageNames, ILoadCallback callback){
        // The instanceof test is false for null, so when no service is available nothing is loaded
        // and the callback is never invoked.
        if(getExpressionService() instanceof IExpressionService) {
            getExpressionService().loadExpressionPackageVO(packageNames, new IExpressionService.ILoadCallback() {
                @Override
                public void onSuccess(List<ExpressionPackageBo> data) {
                    synchronized(packageVOList) {
                        // Clear and refill happen under one lock so getExpressionPackageVOSize
                        // sees either the old or the new count.
                        packageVOList.clear();
                        packageVOList.addAll(convertExpressionPackageList(data));
                    }
                    if(callback != null){
                        // The unmodifiable wrapper is a live view of the shared list, not a
                        // snapshot, so a later reload changes what this callback's receiver sees.
                        callback.onSuccess(Collections.unmodifiableList(packageVOList));
                    }
                }

                @Override
                public void onError() {
                    if(callback != null){
                        callback.onError();
                    }
                }
            });
        }
    }
}
