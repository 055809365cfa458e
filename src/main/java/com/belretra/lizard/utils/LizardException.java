/*
 * A checked exception that carries only a message and no cause.
 */
package com.belretra.lizard.utils;

/**
 * 应用自己的异常, 例如服务器返回空内容
 */
public class LizardException extends Exception {

	public LizardException(String msg) {
		super(msg);
	}
}
