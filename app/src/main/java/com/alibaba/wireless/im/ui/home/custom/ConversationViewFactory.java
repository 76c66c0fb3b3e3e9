package com.alibaba.wireless.im.ui.home.custom;

import androidx.collection.ArrayMap;

/**
 * ClassName: ConversationViewFactory
 */
public class ConversationViewFactory {

    private static ArrayMap<Integer, ItemViewBuilder> registry = new ArrayMap<>();

    private static ArrayMap<String, HeaderBuilder> headerRegistry = new ArrayMap<>();

    private static ArrayMap<String, Class<? extends ConversationTitleView>> titleRegistry = new ArrayMap<>();

    private static ArrayMap<String, ConversationFooterView> footerRegistry = new ArrayMap<>();

    private static final ConversationViewItem defaultItem = new DefaultConversationViewItem();

    /**
     * 获取Footer，未注册时返回默认空实现
     *
     * @return ConversationFooterView
     */
    @SuppressWarnings("unchecked")
    public synchronized static ConversationFooterView getFooter(String name) {
        ConversationFooterView view = footerRegistry.get(name);
        if (view == null) {
            view= new DefaultConversationFooterView();
        }
        return view;
    }

    /**
     * 获取ItemView
     *
     * @return ConversationViewItem
     */
    @SuppressWarnings("unchecked")
    public synchronized static ConversationViewItem getViewItem(int viewType) {
        ConversationViewFactory.ItemViewBuilder builder = registry.get(viewType);
        if (builder == null) {
            return defaultItem;
        }
        return builder.getItem();
    }

    /**
     * 获取Header
     *
     * @return ConversationHeader
     */
    @SuppressWarnings("unchecked")
    public synchronized static ConversationHeader getHeaders(String name) {
        HeaderBuilder builder = headerRegistry.get(name);
        if (builder == null) {
            return null;
        }
        return builder.getItem();
    }

    /**
     * 获取TitleView
     *
     * @return ConversationTitleView
     */
    @SuppressWarnings("unchecked")
    public synchronized static ConversationTitleView getTitleView(String name) {
        Class<? extends ConversationTitleView> builder = titleRegistry.get(name);
        if (builder == null) {
            return new DefaultConversationTitleView();
        }
        try {
            return builder.newInstance();
        } catch (IllegalAccessException | InstantiationException ignore) {
            return new DefaultConversationTitleView();
        }
    }


    public synchronized static void registerItem(int viewType, ItemViewBuilder builder) {
        registry.put(viewType, builder);
    }

    public synchronized static void registerHeader(String name, HeaderBuilder builder) {
        headerRegistry.put(name, builder);
    }

    public synchronized static void registerTitleView(String name, Class<? extends ConversationTitleView> builder) {
        titleRegistry.put(name, builder);
    }

    public synchronized static void registerFooterView(String name, ConversationFooterView builder) {
        footerRegistry.put(name, builder);
    }

    public interface ItemViewBuilder {
        ConversationViewItem getItem();
    }

    public interface HeaderBuilder {
        ConversationHeader getItem();
    }
}
