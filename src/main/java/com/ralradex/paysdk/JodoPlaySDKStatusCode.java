package com.ralradex.paysdk;

import com.ralradex.common.IPublic;

/**
 * sdk运行状态码
 * 
 */
public class JodoPlaySDKStatusCode implements IPublic {

	/** 成功 **/
	public static final int SUCCESS = 0;

	/** 失败 **/
	public static final int FAIL = -1;

	/** 关闭登陆 **/
	public static final int LOGIN_CLOSE = 1;

	/** 初始化失败 **/
	public static final int INIT_FAIL = 2;

	/** 下单成功 **/
	public static final int ORDER_SUCCESS = 3;

	/** 下单失败 **/
	public static final int ORDER_FAILED = 4;

	/** 下单异常 **/
	public static final int ORDER_EXCEPTION = 5;

	/** 单独包订单下单成功 **/
	public static final int SINGLE_GAME_ORDER_SUCCESS = 6;

	/** 单独包订单下单失败 **/
	public static final int SINGLE_GAME_ORDER_FAILED = 7;

	/** 单独包订单下单异常 **/
	public static final int SINGLE_GAME_ORDER_EXCEPTION = 8;

	/** 单独包订单下单重试 **/
	public static final int SINGLE_GAME_ORDER_NEED_RETRY = 9;

	/** 下单重试 **/
	public static final int ORDER_NEED_RETRY = 10;

	/** 发起了单独包的游戏支付,但订单已经处理完成 **/
	public static final int SINGLE_GAME_ORDER_ALREADY_DELIVEFIED = 11;

	/** 角色加载失败 **/
	public static final int ROLE_LOADED_FAIL = 12;

	/** 当前没有关联fb **/
	public static final int FBLIKE_CALLBACK_NOFACEBOOK = 13;

	/** CALLBACK_LIKE **/
	public static final int FBLIKE_CALLBACK_LIKE = 14;

	/** 当前已赞论坛 **/
	public static final int FBLIKE_CALLBACK_ALREADY_LIKE = 15;

	/** 全部赞论坛功能关闭 **/
	public static final int FBLIKE_CALLBACK_FBLIKE_DISABLE = 16;

	/** 全部获取Fb分享信息功能关闭 **/
	public static final int FBLIKE_CALLBACK_FBSHARE_DISABLE = 17;

	/** 获取Fb分享信息接口调用太频繁 **/
	public static final int FBLIKE_CALLBACK_FBSHARE_TOOFREQUENT = 18;

	/**
	 * 下载进度
	 */
	public static final int DOWNLOAD_PROGRESS = 77;

	/** 解压进度 **/
	public static final int UNZIP_PROGRESS = 200;

	/** 解压结果 **/
	public static final int UNZIP_RESULT = 201;

}
