/*
 * Reads the per-page message count for a chat business type from the config center and falls back
 * to 20 when no usable value is configured. A single shared instance is created lazily by
 * getInstance.
 */
package com.taobao.message.chat.component.messageflow.preload;

import com.taobao.message.chat.component.messageflow.dp.MessageDataProviderBuilder;
import com.taobao.message.chat.page.chat.PageConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

public class PageSizeHelper {
    private static final String TAG = "PageSizeHelper";

    private static final String CHAT_PAGE_SIZE = "chat_page_size";

    private static PageSizeHelper sInstance;

    public static PageSizeHelper getInstance(){
        if(sInstance == null){
            synchronized (MessageDataProviderBuilder.class){
                sInstance = new PageSizeHelper();
            }
        }
        return sInstance;
    }

    public int getChatPageSize(String bizType){

		try {
			// A non-numeric bizType throws NumberFormatException, which the catch turns into the
			// default 20. For example, "11" builds the key "chat_page_size_" followed by the
			// result of getDegradeBizType(11).
			String chatPageSizeConfig = CHAT_PAGE_SIZE + "_" + PageConfigManager.getDegradeBizType(Integer.parseInt(bizType));

			String pageSizeStr = ConfigCenterManager.getDataConfig(chatPageSizeConfig, "");
			MessageLog.e(TAG, " getChatPageSize " + pageSizeStr);

			if(TextUtils.isEmpty(pageSizeStr)){
				return 20;
			}
			int pageSize =  Integer.parseInt(pageSizeStr);

			// Only negatives fall back, so "0" returns a page size of 0.
			if(pageSize < 0){
				return 20;
			}

			return pageSize;
		} catch (Exception e){
			e.printStackTrace();
			MessageLog.e(TAG, " bizType " + bizType);
			return 20;
		}

	}
}
