/*
 * Kinds of items in a listening card list: a template native ad, a big card, and left or right
 * small cards.
 */
package com.leo.kang.cetfour.enums;

public enum ListenCardType {
    EXPRESS_NATIVE_AD, //原生模板广告
    BIG_CARD, //大卡片
    SMALL_CARD_LEFT,
    SMALL_CARD_RIGHT
}
