/*
 * Flag set naming splash, switch, banner and feed ads, plus OWNER_PRODUCT and DEFAULT.
 */
package com.leo.kang.cetfour.enums;

public enum SwitchFlag {
    SPLASH_AD,
    SWITCH_AD,
    BANNER_AD,
    FEED_AD,
    OWNER_PRODUCT,
    DEFAULT
}
