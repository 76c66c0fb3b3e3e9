package anet.channel.plugin;

/**
 * 插件基类
 */
public class BasePlugin {

}
