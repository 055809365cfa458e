/*
 * Holds a log tag and two integer codes with the same values as HTTP 500 and 404.
 */
package com.belretra.lizard.response;

// 客户端服务器之间传递的错误码
public class AimiResponseConstants {

    public static final String TAG = AimiResponseConstants.class.getSimpleName();

    // 服务端错误
    public static final int CODE_01 = 500;
    // 没有找到资源文件
    public static final int CODE_02 = 404;

}
