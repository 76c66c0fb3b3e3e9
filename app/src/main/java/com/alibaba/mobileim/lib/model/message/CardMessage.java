/*
 * Card message model that adds card fields (an ID, head image, item image, text, audio address and
 * audio length) to a base Message through plain getters and setters. For storage, getContentValues
 * takes the parent's column values and adds a string that CardMessagPacker builds from this
 * object, so the card data travels in the single "content" column.
 */
package com.alibaba.mobileim.lib.model.message;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.mobileim.channel.message.card.CardMessagPacker;
import com.alibaba.mobileim.channel.message.card.ICardMsg;
import com.alibaba.mobileim.channel.message.card.ICardPackerMessage;
import com.pnf.dex2jar2;

public class CardMessage extends Message implements ICardMsg,ICardPackerMessage {

    private static final long serialVersionUID = -5844704476515910060L;

    //出售宝贝信息
    /**卡片宝贝ID**/
    protected String mCardID;
    /**卡片头像地址**/
    protected String mCardHeadUrl;
    /**卡片宝贝图像地址**/
    protected String mCardImageUrl;
    /**卡片宝贝信息**/
    protected String mCardMessage;
    /**卡片宝贝音频信息**/
    protected String mCardAudioUrl;
    /**卡片宝贝音频时长信息**/
    protected int mCardAudioTime;

    public CardMessage(){
    }

    /**
     * Only the base Message reads the cursor here, and this constructor sets no card field, so
     * they stay null, and the audio length 0, until the setters run.
     */
    public CardMessage(Cursor cusor) {
        super(cusor);
    }


    @Override
    public String getCardID() {
        return mCardID;
    }

    @Override
    public String getCardMessage() {
        return mCardMessage;
    }

    @Override
    public void setCardId(String cardId) {
        mCardID = cardId;
    }

    @Override
    public void setCardHeadUrl(String headUrl) {
        mCardHeadUrl = headUrl;
    }

    @Override
    public void setCardMessage(String cardMessage) {
        mCardMessage = cardMessage;
    }

    @Override
    public void setCardAudioUrl(String audioUrl) {
        mCardAudioUrl = audioUrl;
    }

    @Override
    public void setCardAudioTime(int cardAudioTime) {
        mCardAudioTime = cardAudioTime;
    }

    @Override
    public void setCardImageUrl(String imageUrl) {
        mCardImageUrl = imageUrl;
    }

    @Override
    public String getCardAudioUrl() {
        return mCardAudioUrl;
    }

    @Override
    public String getCardImageUrl() {
        return mCardImageUrl;
    }

    @Override
    public String getCardHeadUrl() {
        return mCardHeadUrl;
    }

    @Override
    public int getCardAudioTime() {
        return mCardAudioTime;
    }

    @Override
    public ContentValues getContentValues() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // The parent's columns are taken first so that the put below, which runs later, replaces
        // any "content" value the parent stored, since ContentValues keeps one value per key.
        ContentValues values = super.getContentValues();
        values.put("content", new CardMessagPacker(this).packData());
        return values;
    }
}
