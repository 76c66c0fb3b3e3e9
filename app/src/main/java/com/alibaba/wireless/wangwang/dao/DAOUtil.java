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
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    UserDao userDao = UserDao.getInstance(contentResolver, loginId);
    return userDao;
  }

  public static ConversationDao getConversationDao(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    ConversationDao conversationDao = ConversationDao.getInstance(contentResolver, loginId);
    return conversationDao;
  }

  public static MobileDao getMobileDao(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    MobileDao mobileDao = MobileDao.getInstance(contentResolver, loginId);
    return mobileDao;
  }

  public static AccountsDao getAccountDao(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    AccountsDao accountsDao = AccountsDao.getInstance(contentResolver, loginId);
    return accountsDao;
  }

  public static MessageDao getMessageDAO(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    MessageDao messageDao = MessageDao.getInstance(contentResolver, loginId);
    return messageDao;
  }

  public static TimeStampDao getTimeStampDao(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    TimeStampDao timeStampDao = TimeStampDao.getInstance(contentResolver, loginId);
    return timeStampDao;
  }

  public static WWGroupDao getWWGroupDao(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    WWGroupDao groupDao = WWGroupDao.getInstance(contentResolver, loginId);
    return groupDao;
  }

  public static TribeDao getTribeDao(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    TribeDao tribeDao = TribeDao.getInstance(contentResolver, loginId);
    return tribeDao;
  }

  public static TribeUserDao getTribeUserDao(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    TribeUserDao tribeUserDao = TribeUserDao.getInstance(contentResolver, loginId);
    return tribeUserDao;
  }

  public static FastReplyPhraseDao getFastReplyPhraseDao(String loginId)
  {
    Exist.consume(Exist.isEnabled() ? 1 : 0);
    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
    FastReplyPhraseDao fastReplyPhraseDao = FastReplyPhraseDao.getInstance(contentResolver, loginId);
    return fastReplyPhraseDao;
  }
}
