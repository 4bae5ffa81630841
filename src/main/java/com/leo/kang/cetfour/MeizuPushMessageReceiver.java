package com.leo.kang.cetfour;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 魅族推送接收器
 */
public class MeizuPushMessageReceiver extends MeizuPushReceiver {
}
