/*
 * Pairs a billing response code with a message. Only code 0 counts as success, and toString shows
 * both the message and the code.
 */
package com.sytadex.go.launcherex.gowidget.billing;

/**
 * 应用内付费一次操作的结果：0为成功，其它为失败。
 */
public class IabResult {

	private int response;
	private String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
