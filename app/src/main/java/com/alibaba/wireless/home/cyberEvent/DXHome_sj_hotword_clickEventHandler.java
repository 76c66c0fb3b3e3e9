/*
 * Handles two click actions from a template, chosen by the string form of the first argument.
 * "hotWordItemClick" takes a word list and an index and picks the clicked word. It keeps a trimmed
 * copy of the other words and asks the current fragment to load an AI list for the clicked word.
 * "moreClick" reads paging info from the template's bound data and asks the fragment for the next
 * page. The fragment is found through the runtime context's CyberDXUserContext, and nothing
 * happens unless it implements LoadAIListInterface.
 */
package com.alibaba.wireless.home.cyberEvent;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.home.newb.child.LoadAIListInterface;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXHome_sj_hotword_clickEventHandler extends DXAbsEventHandler{
  private static transient ISurgeon $surgeonFlag;

    /**
    DX Event Home_sj_hotword_click@事件 ID: -1603539712780274747
     */
    public static final long DX_EVENT_HOME_SJ_HOTWORD_CLICK = -1603539712780274747L;


    @Override
    public void handleEvent(DXEvent originalEvent, Object[] args, DXRuntimeContext context) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, originalEvent, args, context});
            return;
        }

        if (args == null || args.length == 0 || context == null) {
            return;
        }

        Object arg0 = args[0];
        // A null first argument becomes "", which matches no case and ends in the empty default.
        String clickTag = arg0 == null ? "" : arg0.toString();
        switch (clickTag) {
            case "hotWordItemClick": {
                //热词点击
                Object arg1 = args[1];
                if (arg1 == null || !(arg1 instanceof JSONArray)) {
                    break;
                }
                Object arg2 = args[2];
                if (arg2 == null) {
                    break;
                }
                JSONArray wordList = (JSONArray) arg1;
                // The index comes from the argument's string form, so the number 2 and the text
                // "2" both give index 2. A non-numeric value makes parseInt throw
                // NumberFormatException.
                int index = Integer.parseInt(arg2.toString());
                // An index equal to or beyond the list size is rejected here.
                if (wordList.isEmpty() || index >= wordList.size()) {
                    break;
                }
                JSONObject clickWordObj = wordList.getJSONObject(index);
                //热词ID
                String wordId = clickWordObj.getString("wordId");
                //热词名字
                String wordName = clickWordObj.getString("wordName");
                // Every other word gets an entry in the original order, holding only wordId and
                // wordName. A word missing either key still gets an empty object, so the list
                // always has size - 1 entries. Example: 4 words with index 1 give 3 entries, for
                // positions 0, 2 and 3.
                JSONArray remainedWordList = new JSONArray();
                for (int i = 0; i < wordList.size(); i++) {
                    if (i == index) continue;// 选中item

                    JSONObject wordJson = wordList.getJSONObject(i);
                    JSONObject remainedWord = new JSONObject();
                    //保留wordId和wordName
                    boolean containsId = wordJson.containsKey("wordId");
                    boolean containsName = wordJson.containsKey("wordName");
                    if (containsId && containsName) {
                        remainedWord.put("wordId",wordJson.getString("wordId"));
                        remainedWord.put("wordName",wordJson.getString("wordName"));
                    }
                    remainedWordList.add(remainedWord);
                }
                // The action tag defaults to "gridClick" and is replaced by the fourth argument's
                // string form when one is given.
                String actionTag = "gridClick";
                if (args.length > 3) {
                    actionTag = args[3].toString();
                }
                Fragment f = getCurrentFragment(context);
                // The position passed on is index + 1, so the first word is reported as 1. The
                // leading argument is always 0.
                if (f instanceof LoadAIListInterface) {
                    ((LoadAIListInterface) f).loadAIListAndSnapTop(0, wordId, wordName, index+1, remainedWordList, actionTag);
                }
                break;
            }
            case "moreClick": {
                //加载更多
                JSONObject data = context.getData();
                if (data == null || data.isEmpty()) {
                    break;
                }
                JSONObject requestInfo = data.getJSONObject("requestInfo");
                // getInteger returns an Integer that is unboxed here, so requestInfo has to
                // contain both pageNo and wordPosition.
                int pageNo = requestInfo.getInteger("pageNo");
                String wordId = requestInfo.getString("wordId");
                String wordName = requestInfo.getString("wordName");
                int wordPosition = requestInfo.getInteger("wordPosition");

                // The next page is requested as pageNo + 1, so pageNo 2 asks for page 3. An empty
                // JSONArray stands in for the remaining-word list.
                Fragment f = getCurrentFragment(context);
                if (f instanceof LoadAIListInterface) {
                    ((LoadAIListInterface) f).loadMoreAIList(pageNo + 1, wordId, wordName, wordPosition, new JSONArray());
                }
                break;
            }
            default:
        }
    }

    @Override
    public void prepareBindEventWithArgs(final Object args[], final DXRuntimeContext context){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, args, context});
            return;
        }

        super.prepareBindEventWithArgs(args,context);
    }

    /**
     * Returns the CyberContext's fragment when the user context is a CyberDXUserContext with a
     * non-null CyberContext, and null otherwise. The selector "3" hook can supply the result
     * instead.
     */
    private Fragment getCurrentFragment(DXRuntimeContext context) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Fragment) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, context});
        }

        if (context.getUserContext() instanceof CyberDXUserContext) {
            CyberDXUserContext userContext = (CyberDXUserContext) context.getUserContext();
            CyberContext cc = userContext.getCyberContext();
            if (cc != null) {
                return cc.getFragment();
            }
        }

        return null;
    }
}
