/*
 * Hands out the per-login data access objects. Each getter looks up the application's content
 * resolver at call time and passes it with the login id to that class's getInstance. The teardown
 * method calls every class's destory in turn. For the conversation DAO, the first get builds the
 * singleton, later gets re-initialise it, and the first get after teardown builds a new one.
 */
package com.alibaba.wireless.wangwang.dao;

import android.content.ContentResolver;

import com.alibaba.wireless.util.AppUtil;

import pnf.this_.object.does.not.Exist;

/**
 * Central access point for the per-login DAO singletons, all using the application's content
 * resolver.
 */
public final class DAOUtil
{
  /**
   * Tears down every DAO singleton; afterwards each getter creates a new instance for whatever
   * login id it is given.
   */
  public static void destoryAllDaoInstance()
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    AccountsDao.destory();
    // ConversationDao.destory calls destroy on any live instance, then nulls its static field even
    // if there was none. The next getConversationDao therefore constructs rather than
    // re-initialises.
    ConversationDao.destory();
    MessageDao.destory();
    TimeStampDao.destory();
    TribeDao.destory();
    TribeUserDao.destory();
    UserDao.destory();
    MobileDao.destory();
    WWGroupDao.destory();
    FastReplyPhraseDao.destory();
  }

  /**
   * Each getter below returns the shared singleton; passing a new login id re-initialises that
   * shared instance for every holder.
   */
  public static UserDao getUserDao(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    // The resolver is fetched afresh on every call and handed over even when the singleton already
    // exists.
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    return UserDao.getInstance(contentResolver, loginId);
  }

  public static ConversationDao getConversationDao(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    // ConversationDao.getInstance is synchronized on the class. Two callers with different ids get
    // the same object, with initDAO run for whichever call came second.
    return ConversationDao.getInstance(contentResolver, loginId);
  }

  public static MobileDao getMobileDao(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    return MobileDao.getInstance(contentResolver, loginId);
  }

  public static AccountsDao getAccountDao(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    return AccountsDao.getInstance(contentResolver, loginId);
  }

  public static MessageDao getMessageDAO(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    return MessageDao.getInstance(contentResolver, loginId);
  }

  public static TimeStampDao getTimeStampDao(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    return TimeStampDao.getInstance(contentResolver, loginId);
  }

  public static WWGroupDao getWWGroupDao(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    return WWGroupDao.getInstance(contentResolver, loginId);
  }

  public static TribeDao getTribeDao(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    return TribeDao.getInstance(contentResolver, loginId);
  }

  public static TribeUserDao getTribeUserDao(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    return TribeUserDao.getInstance(contentResolver, loginId);
  }

  public static FastReplyPhraseDao getFastReplyPhraseDao(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    // As in every getter here, loginId is passed on unchecked, so a null reaches getInstance as
    // is.
    return FastReplyPhraseDao.getInstance(contentResolver, loginId);
  }
}
