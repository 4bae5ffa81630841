/*
 * Serializable card model holding a layout type and a scheme string behind plain getters and
 * setters.
 */
package com.leo.kang.cetfour.card.modles;

import java.io.Serializable;

public class CardInfo implements Serializable {
    /**
     * Defaults to 2, which ListenCardView maps to the small card layout.
     */
    public int cardType = 2;
    public String scheme;

    public int getCardType() {
        return cardType;
    }

    public String getScheme() {
        return scheme;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
