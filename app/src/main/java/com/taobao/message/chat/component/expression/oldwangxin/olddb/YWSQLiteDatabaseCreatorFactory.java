/*
 * Eagerly built, process-wide holder for one IYWSQLiteDatabaseCreator. getYWSQLiteDatabaseCreator
 * returns null until setYWSQLiteDatabaseCreator is called, and each set replaces the previous
 * creator.
 */
package com.taobao.message.chat.component.expression.oldwangxin.olddb;

/**
 * 创建sqlite数据库实例的工厂实现
 *
 */
public class YWSQLiteDatabaseCreatorFactory {

	private static YWSQLiteDatabaseCreatorFactory instance = new YWSQLiteDatabaseCreatorFactory();
	
	public static YWSQLiteDatabaseCreatorFactory getInstance(){
		return instance;
	}
	
	
	private IYWSQLiteDatabaseCreator creator;
	
	public void setYWSQLiteDatabaseCreator(IYWSQLiteDatabaseCreator creator){
		this.creator = creator;
	}
	
	public IYWSQLiteDatabaseCreator getYWSQLiteDatabaseCreator(){
		return creator;
	}
	

}
