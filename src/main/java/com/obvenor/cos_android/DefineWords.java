/*
 * Holds the user-facing texts as public static strings, so any class reads the current text
 * straight from the field. Each field starts with a default text. Init overwrites all twenty
 * fields with the texts for a language type. Code that reads a field before Init runs gets the
 * default. Code that reads it after gets the replacement, as JavaCallUnity does for its login and
 * payment failure texts.
 */
package com.obvenor.cos_android;

public class DefineWords
{
	public enum LanguageType
	{
		LAN_KOREA,
	}

	/**
	 * The int picks a LanguageType by its position in values(). Only 0 (LAN_KOREA) is valid; any
	 * other value throws ArrayIndexOutOfBoundsException before any field changes.
	 */
	public static void Init(int languageType)
	{
		LanguageType lan = LanguageType.values()[languageType];
		
		switch(lan)
		{
			// Every text field is reassigned here. Calling Init again with the same type leaves
			// the same values, so repeat calls change nothing.
			case LAN_KOREA:
			{
				GSS_TIPS_LOGIN_BAN = "같은 채팅내용을 중복 발송하여 로그인 정지 되였습니다. 고객센터로 연락주세요.";
				UCJ_TIPS_AFTERENTER_PAY = "게임 진입 후 충전하세요.";
				JCU_TIPS_LOGIN_FAIL = "로그인 실패, 잠시 후 다시 시도하세요.";
				JCU_TIPS_PAY_FAIL = "충전 실패, 잠시 후 다시 시도하세요.";
				UP_UP_TITLE = "소프트웨어 업그레이드";
				UP_UP_CONTENT_TIPS = "신규 버전이 있습니다:";
				UP_UP_CONTENT_TITLE = "업그레이드 내용:";
				UP_UP_BUT_OK = "업그레이드";
				UP_UP_BUT_CANCEL = "업그레이드 중단";
				UP_DOWN_TITLE = "다운로드";
				UP_DOWN_MESSAGE = "패치 다운로드 중...";
				UP_DOWN_FAIL_TITLE = "소프트웨어 업그레이드";
				UP_DOWN_FAIL_CONTENT = "다운로드 실패!";
				UP_DOWN_FAIL_BUT_OK = "다운로드 재개";
				UP_DOWN_FAIL_BUT_CANCEL = "업그레이드 중단";
				UP_DOWN_PROCESS_MESSAGE = "다운로드 완료";
				MAIN_EXIT_TITLE = "시스템 안내";
				MAIN_EXIT_MESSAGE = "게임을 종료 하시겠습니까?";
				MAIN_EXIT_BUT_OK = "확인";
				MAIN_EXIT_BUT_CANCEL = "취소";
			}
			break;
		}
				
	}

	/**
	 * 정지 메시지
	 */
	public static String GSS_TIPS_LOGIN_BAN = "由于您多次重复发言，已被禁止登入，请与客服联系！";

	/**
	 * 먼저 접속 후 충전메시지
	 */
	public static String UCJ_TIPS_AFTERENTER_PAY = "请进入游戏后进行支付";

	/**
	 * 로그인 실패메시지
	 */
	public static String JCU_TIPS_LOGIN_FAIL = "登录失败，请稍后重试";

	/**
	 * 충전 실패메시지
	 */
	public static String JCU_TIPS_PAY_FAIL = "支付失败，请稍后重试";

	/**
	 * 업그레이드 상기
	 */
	public static String UP_UP_TITLE = "软件更新";

	/**
	 * The fields from UP_UP_TITLE to UP_UP_BUT_CANCEL form one dialog: a title, a lead-in, a
	 * content heading and two buttons.
	 */
	public static String UP_UP_CONTENT_TIPS = "发现新版本：";

	public static String UP_UP_CONTENT_TITLE = "更新内容：";

	public static String UP_UP_BUT_OK = "更新";

	public static String UP_UP_BUT_CANCEL = "暂不更新";

	/**
	 * 다운로드중 메시지
	 */
	public static String UP_DOWN_TITLE = "下载";

	/**
	 * UP_DOWN_PROCESS_MESSAGE and the other download texts stay unchanged until Init replaces
	 * them.
	 */
	public static String UP_DOWN_MESSAGE = "下载更新文件...";

	/**
	 * 다운로드 실패 메시지
	 */
	public static String UP_DOWN_FAIL_TITLE = "软件更新";

	public static String UP_DOWN_FAIL_CONTENT = "下载失败！";

	public static String UP_DOWN_FAIL_BUT_OK = "继续下载";

	public static String UP_DOWN_FAIL_BUT_CANCEL = "暂不更新";

	/**
	 * 다운로드 진행 상황
	 */
	public static String UP_DOWN_PROCESS_MESSAGE = "已下载";

	/**
	 * 종료 대화 메시지
	 */
	public static String MAIN_EXIT_TITLE = "系统提示";

	/**
	 * The exit dialog texts come in the same title, message, OK and cancel order as the other
	 * dialogs.
	 */
	public static String MAIN_EXIT_MESSAGE = "是否退出游戏？";

	public static String MAIN_EXIT_BUT_OK = "确定";

	public static String MAIN_EXIT_BUT_CANCEL = "取消";
}
