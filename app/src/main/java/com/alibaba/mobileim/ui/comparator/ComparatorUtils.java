/*
 * Shared comparators for sorting tribes, groups, contacts and search results. Both tribe
 * comparators put blocked tribes last and then empty names last. Next they put names whose first
 * character IMUtil.isSpecialOnly accepts ahead of the rest, and finally they compare names with
 * the default-locale Collator; the second one also logs each comparison. The group comparator uses
 * getCollator, which prefers a Chinese-locale Collator, and puts null groups or names last.
 */
package com.alibaba.mobileim.ui.comparator;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.ui.contact.component.SearchSpellComparator;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 文件名称: ComparatorUtils
 */
public class ComparatorUtils {
    private static final String TAG = "ComparatorUtils";

    static {
        ReportUtil.addClassCallTime(-979807275);
    }

    /**
     * Not final, so reassigning it changes the order seen by every later user.
     */
    public static Comparator<IXTribeItem> tribeComparator = new Comparator<IXTribeItem>() {
        private final Collator collator = Collator.getInstance();
        @Override
        public int compare(IXTribeItem lhs, IXTribeItem rhs) {
            // Example: a blocked tribe against an unblocked one returns 1, placing it after; two
            // blocked or two unblocked tribes fall through to the name checks.
            if(lhs.isBlocked() && !rhs.isBlocked()){
                return 1;
            }else if(!lhs.isBlocked() && rhs.isBlocked()){
                return -1;
            }
            String firstname = lhs.getTribeName();
            String secondname = rhs.getTribeName();
            // Null or empty names sort after non-empty ones, and two empty names compare equal,
            // which also keeps charAt(0) below from seeing an empty string.
            if(TextUtils.isEmpty(firstname) && !TextUtils.isEmpty(secondname)){
                return 1;
            }else if(!TextUtils.isEmpty(firstname) && TextUtils.isEmpty(secondname)){
                return -1;
            }else if(TextUtils.isEmpty(firstname) && TextUtils.isEmpty(secondname)){
                return 0;
            }
        	char firstChar1 = firstname.charAt(0);
            char firstChar2 = secondname.charAt(0);
            boolean isSpecial1 = IMUtil.isSpecialOnly(firstChar1); 
            boolean isSpecial2 = IMUtil.isSpecialOnly(firstChar2); 
    		// If exactly one first character is special, that tribe sorts first: special left
    		// gives -1, special right gives 1; when both or neither are special, the Collator
    		// decides.
    		if(isSpecial1 == false){   			
    				if(isSpecial2 == true){
    					return 1;    		
    				}
    		}else{
    			if(isSpecial2 ==false){
    		    return -1;
    			}
    		}   		   		
            return collator.compare(lhs.getTribeName(),
                    rhs.getTribeName());
        }
    };
    
    public static Comparator<IXTribeItem> tribeComparator_old = new Comparator<IXTribeItem>() {
        private final Collator collator = Collator.getInstance();
        @Override
        public int compare(IXTribeItem lhs, IXTribeItem rhs) {
            // Same ordering as tribeComparator, plus a debug log of both tribes' blocked flag and
            // name on every comparison.
            WxLog.d(TAG, "compare:lhs =  " + lhs.isBlocked() + "  name = " + lhs.getTribeName() +"; compare:rhs =  " + rhs.isBlocked() + "  name = " + rhs.getTribeName());
            if(lhs.isBlocked() && !rhs.isBlocked()){
                return 1;
            }else if(!lhs.isBlocked() && rhs.isBlocked()){
                return -1;
            }
            String firstname = lhs.getTribeName();
            String secondname = rhs.getTribeName();
            if(TextUtils.isEmpty(firstname) && !TextUtils.isEmpty(secondname)){
                return 1;
            }else if(!TextUtils.isEmpty(firstname) && TextUtils.isEmpty(secondname)){
                return -1;
            }else if(TextUtils.isEmpty(firstname) && TextUtils.isEmpty(secondname)){
                return 0;
            }
        	char firstChar1 = firstname.charAt(0);
            char firstChar2 = secondname.charAt(0);
            boolean isSpecial1 = IMUtil.isSpecialOnly(firstChar1); 
            boolean isSpecial2 = IMUtil.isSpecialOnly(firstChar2); 
    		if(isSpecial1 == false){   			
    				if(isSpecial2 == true){
    					return 1;    		
    				}
    		}else{
    			if(isSpecial2 ==false){
    		    return -1;
    			}
    		}   		   		
            return collator.compare(lhs.getTribeName(),
                    rhs.getTribeName());
        }
    };
    
    

    public static Collator getCollator(){
        Collator collator = null;
        // A Chinese-locale Collator is tried first; if obtaining it throws, the failure is logged
        // and the default-locale Collator is used instead.
        try {
            collator = Collator.getInstance(Locale.CHINA);
        } catch (Exception e){
            WxLog.w(TAG, "getCollator", e);
            collator = Collator.getInstance();
        }
        return collator;
    }
    
    /**
     * gingko层的IGroup排序，按照名称字符升序
     */
    public static final Comparator<IGroup> wwGroupNameComp = new Comparator<IGroup>() {
        // Created once with the comparator, so getCollator's locale choice is made when the class
        // initializes.
        private final Collator collator = getCollator();
        @Override
        public int compare(IGroup lhs, IGroup rhs) {
            // A null group or a group with a null name sorts after any named group, and two such
            // entries compare equal; e.g. (null, group named "A") gives 1.
            if (lhs == null || lhs.getName() == null){
                if (rhs == null || rhs.getName() == null) {
                    return 0;
                } else {
                    return 1;
                }
            } 
            if (rhs == null || rhs.getName() == null){
                return -1;
            }
            
            return collator.compare(lhs.getName(), rhs.getName());
        }
    };
    
    /**
     * gingko层的IContact排序
     */
    public static final Comparator<IContact> wwDisplayComparator = new MySpellWithOnlineComparator();
    
    /**
     * gingko层的ISearchable排序
     */
    public static final Comparator<ISearchable> wxSearchComparator = new SearchSpellComparator();
    
    
    /**
     * gingko层的IContact排序
     */
    public static final Comparator<IContact> displayComparator = new MySpellComparator();
    
}
