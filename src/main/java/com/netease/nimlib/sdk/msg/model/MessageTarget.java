package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;
import java.util.List;

/**
 * 消息综合设置类
 */
public class MessageTarget implements Serializable {

	/**
	 * Defaults: push enabled, no accounts and no content. getAccounts and getContent return null
	 * until set.
	 */
	public MessageTarget() {
		this.accounts = null;
		this.content = null;
		this.needPush = true;
	}

	private boolean needPush;
	private String content;
	private List<String> accounts;

	/**
	 * 获取账号列表
	 * @return	accounts
	 */
	public List<String> getAccounts() {
		return this.accounts;
	}

	/**
	 * 获取内容
	 * @return	content
	 */
	public String getContent() {
		return this.content;
	}

	/**
	 * 是否需要推送
	 * @return	needPush
	 */
	public boolean isNeedPush() {
		return this.needPush;
	}

	/**
	 * 设置是否推送
	 * @param needPush	是否推送
	 */
	public void setNeedPush(boolean needPush) {
		this.needPush = needPush;
	}

	/**
	 * 设置账号列表
	 * @param accounts	账号列表
	 */
	public void setAccounts(List<String> accounts) {
		// The list is stored by reference, so later changes by the caller show through
		// getAccounts.
		this.accounts = accounts;
	}

	/**
	 * 设置内容
	 * @param content	内容
	 */
	public void setContent(String content) {
		this.content = content;
	}
}
