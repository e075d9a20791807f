package com.dortevo.sdk.util;

import android.graphics.Color;

/**
 * 提供接口对sdk内部的功能进行调整
 *
 */

public class SdkConfig {

	/**
	 * 设置客服文字颜色，默认为红色
	 */
	public static int nocticeCustomerNameColor = Color.RED;

	/**
	 * ChatFragment是可以继承自定义的
	 */
	public static String chatFragmentPathAndName = "com.dortevo.sdk.compts.ChatFragment";

	/**
	 * 隐藏状态栏
	 */
	public static boolean isHiddenStatusBar = false;

	/**
	 * 文件 fileProvider
	 *
	 */
	public static String fileProvider = "com.dortevo.sdk.fileprovider2";

	/**
	 * 是否横屏
	 */
	public static boolean isLandMode = false;

	/**
	 * 当前的版本号
	 */
	public static String sdkVersion = "v2.6.0";
}
