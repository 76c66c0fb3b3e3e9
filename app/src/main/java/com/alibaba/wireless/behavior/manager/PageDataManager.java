/*
 * Keeps an ordered list of page records, oldest first, capped at ten entries and further trimmed
 * by a rough memory estimate. addPage moves a repeated name to the newest position and evicts from
 * the front. addUserBehavior only records into pages that already exist, so addPage must run first
 * for a name or its behaviors are dropped. The singleton is created under a lock, but the list
 * methods themselves are not synchronized.
 */
package com.alibaba.wireless.behavior.manager;

import android.text.TextUtils;

import com.alibaba.wireless.behavior.bean.PageBean;
import com.alibaba.wireless.behavior.bean.UserBehaviorBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.AppLog;

/**
 * 页面数据管理类
 * 负责页面数据的存储和管理，实现自动淘汰机制
 */
public class PageDataManager {
    public static final String TAG = "PageDataManager";
    private static final int MAX_PAGE_COUNT = 10;
    
    /**
     * Index 0 is the oldest page and the end is the newest; names stay unique because addPage
     * removes any earlier entry first.
     */
    private List<PageBean> pageList;
    private static PageDataManager instance;
    
    private PageDataManager() {
        pageList = new ArrayList<>();
    }
    
    /**
     * Lazy singleton creation is synchronized so two threads cannot each build an instance.
     */
    public static synchronized PageDataManager getInstance() {
        if (instance == null) {
            instance = new PageDataManager();
        }
        return instance;
    }
    
    /**
     * 添加新页面
     * @param pageName 页面名称
     */
    public void addPage(String pageName) {
        // 检查页面是否已存在
        PageBean existingPage = null;
        for (PageBean page : pageList) {
            if (page.getPageName().equals(pageName)) {
                existingPage = page;
                break;
            }
        }
        
        // 如果页面已存在，先删除
        if (existingPage != null) {
            // The old entry's spm and behaviors are discarded; the name returns as a fresh page at
            // the end. With ten pages, re-adding an existing name drops the size to nine, so
            // nothing else is evicted.
            pageList.remove(existingPage);
        }
        
        // 检查是否达到最大页面数量
        if (pageList.size() >= MAX_PAGE_COUNT) {
            // 删除第一个元素（最早的页面）
            pageList.remove(0);
        }
        
        // 估算内存占用超过 2MB 时淘汰最早的页面
        while (pageList.size() > 1 && calculateMemoryUsage() > 2 * 1024 * 1024) {
            // Evicts the oldest until the estimate is at most 2,097,152 bytes or one page remains;
            // the estimate is recomputed every pass and excludes the page about to be added.
            pageList.remove(0);
        }
        
        // 添加新页面
        PageBean newPage = new PageBean(pageName);
        pageList.add(newPage);
    }
    
    /**
     * 添加用户行为到指定页面
     * @param pageName 页面名称
     * @param userBehavior 用户行为
     * @param propertiesMap 属性映射
     */
    public void addUserBehavior(String pageName, UserBehaviorBean userBehavior, Map<String, String> propertiesMap) {
        // 查找指定页面
        PageBean pageBean = getPage(pageName);
        // Behaviors for a name not in the list are silently ignored.
        if (pageBean != null) {
            // 提取或更新spm信息
            if (TextUtils.isEmpty(pageBean.getSpm())) {
                // Only read while the page has no spm, so the first non-empty "spm-cnt" wins;
                // propertiesMap must then be non-null.
                String spm = propertiesMap.get("spm-cnt");
                if (!TextUtils.isEmpty(spm)) {
                    pageBean.setSpm(spm);
                }
            }
            
            // 添加用户行为
            pageBean.addUserBehavior(userBehavior);
        }
    }
    
    /**
     * 获取所有页面数据
     * @return 页面列表
     */
    public List<PageBean> getAllPages() {
        // Shallow copy: callers cannot change the list, but the PageBean objects are shared.
        return new ArrayList<>(pageList);
    }
    
    /**
     * 根据页面名称获取页面
     * @param pageName 页面名称
     * @return 页面对象
     */
    public PageBean getPage(String pageName) {
        // Linear, case-sensitive scan returning the first match, or null.
        for (PageBean page : pageList) {
            if (page.getPageName().equals(pageName)) {
                return page;
            }
        }
        return null;
    }
    
    /**
     * 清空所有页面数据
     */
    public void clear() {
        pageList.clear();
    }
    
    /**
     * 估算内存占用
     * @return 内存占用字节数
     */
    private long calculateMemoryUsage() {
        // A rough estimate, two bytes per char plus fixed overheads: page "home", spm "a.b", one
        // behavior "click"/"tap" gives 64+8+6+8+32=118 plus 48+10+6=64, so 182.
        long totalMemory = 0;
        try {
            for (PageBean page : pageList) {
                if (page != null) {
                    long pageMemory = 64;
                    // 页面名称
                    if (page.getPageName() != null) {
                        pageMemory += page.getPageName().length() * 2L;
                    }
                    // spm信息
                    if (page.getSpm() != null) {
                        pageMemory += page.getSpm().length() * 2L;
                    }
                    pageMemory += 8;
                    pageMemory += 32;
                    
                    // 用户行为
                    if (page.getUserBehaviors() != null) {
                        for (UserBehaviorBean behavior : page.getUserBehaviors()) {
                            if (behavior != null) {
                                long behaviorMemory = 48;
                                // 类型
                                if (behavior.getType() != null) {
                                    behaviorMemory += behavior.getType().length() * 2L;
                                }
                                // 事件
                                if (behavior.getEvent() != null) {
                                    behaviorMemory += behavior.getEvent().length() * 2L;
                                }
                                pageMemory += behaviorMemory;
                            }
                        }
                    }
                    
                    totalMemory += pageMemory;
                }
            }
        } catch (Exception e) {
            // On an exception the partial total is returned, which can understate usage and end
            // eviction early.
            AppLog.errorThrowable(TAG, "calculateMemoryUsage error", e);
        }
        return totalMemory;
    }
}
