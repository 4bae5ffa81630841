/*
 * Abstract base for cards on a NightFrameLayout that keep a CardInfo and are drawn by render,
 * which calls initViews and then bindData; subclasses implement both, plus openContent.
 */
package com.leo.kang.cetfour.card.view;

import android.content.Context;
import android.util.AttributeSet;

import com.leo.kang.cetfour.card.modles.CardInfo;
import com.leo.kang.cetfour.view.NightFrameLayout;

public abstract class CardView extends NightFrameLayout {
    public CardInfo cardInfo;

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context) {
        super(context);
    }

    public abstract void initViews();
    public abstract void bindData();
    public abstract void openContent();

    /**
     * initViews runs first so that bindData finds the child views already inflated.
     */
    public void render(CardInfo cardInfo){
        initViews();
        bindData();
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }
}
