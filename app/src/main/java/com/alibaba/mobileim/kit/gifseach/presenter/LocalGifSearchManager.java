/*
 * Keeps an in-memory index from expression description text to the set of dynamic image paths in
 * the given expression packages, so typed text can be matched exactly to a local sticker. init
 * rebuilds the whole index and must run before any lookup can succeed. searchLocalGif returns one
 * path from the matching set, while getLocalGif returns the whole set. The map is a plain HashMap
 * with no locking.
 */
package com.alibaba.mobileim.kit.gifseach.presenter;

import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpression;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkg;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalGifSearchManager {

    /**
     * Keys are descriptions compared exactly. Expressions with the same description in different
     * packages merge into one set, and identical paths collapse into one entry.
     */
    private Map<String, Set<String>> mLocalExpressionCache=new HashMap<String, Set<String>>();

    private static LocalGifSearchManager instance;

    private String currentShortId;

    static {
        ReportUtil.addClassCallTime(614196519);
        instance=new LocalGifSearchManager();
    }

    private LocalGifSearchManager(){

    }

    public static LocalGifSearchManager getInstance(){
        return instance;
    }

    public void init(String shortId, List<IXExpressionPkg> pkgs){
        // Whichever branch runs, currentShortId ends up equal to shortId, null included. The index
        // below is cleared whether or not the id changed.
        if(currentShortId!=null&&!currentShortId.equals(shortId)){
            currentShortId=shortId;
        }else if(currentShortId==null){
            currentShortId=shortId;
        }
        mLocalExpressionCache.clear();
        if(pkgs!=null&&pkgs.size()>0){
            for (IXExpressionPkg pkg:pkgs){
                List<IXExpression> expressionList=pkg.getExpressionList();
                if(expressionList!=null){
                    for (IXExpression expression:expressionList){
                        if(expression!=null){
                            // A null description is a valid HashMap key, so all such expressions
                            // share one entry.
                            Set<String> values=mLocalExpressionCache.get(expression.getDescription());
                            if(values==null){
                                values=new HashSet<String>();
                            }
                            values.add(expression.getDynamicPath());
                            mLocalExpressionCache.put(expression.getDescription(),values);
                        }
                    }
                }
            }
        }
    }

    public String searchLocalGif(String query){
        if(mLocalExpressionCache!=null){
            Set<String> values=mLocalExpressionCache.get(query);
            if(values!=null&&values.size()>0){
                // HashSet iteration order is unspecified, so when one description has several
                // paths, which path is returned is not fixed.
                return values.iterator().next();
            }
        }
        return null;
    }

    public Set<String> getLocalGif(String query){
        // Returns the set stored in the index itself, or null when there is no match. Changes to
        // the returned set alter the index.
        return mLocalExpressionCache.get(query);
    }

}
