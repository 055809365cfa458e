/*
 * Holds app-wide constants: a debug switch, a log tag taken from the class's simple name, and a
 * relative log prefix, LOG_NAME, which is "Lizard/Log_".
 */
package com.belretra.lizard.utils;

public class LizardConfig {

	public static final boolean DEBUG=true;
	
	/**TAG*/
	public static final String TAG=LizardConfig.class.getSimpleName();
	
	/**log文件存储位置*/
	public static final String FILE_PATH="Lizard";
	
	/**文件名*/
	public static final String LOG_NAME=FILE_PATH+"/"+"Log_";
	public static final boolean GUAIDE_KEY=true;
}
