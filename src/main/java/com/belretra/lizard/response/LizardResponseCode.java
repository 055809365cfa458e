/*
 * Status codes compared with the "code" field of LizardResponse: 0 is success, 404, 405 and 500
 * reuse HTTP numbers, and 444 and 555 are custom.
 */
package com.belretra.lizard.response;

/**
 * Http response code
 */
public interface LizardResponseCode {

    public static final int HTTP_RESPONSE_OK = 0;
    public static final int HTTP_RESPONSE_PARAMS = 405;
    // 资源文件未找到
    public static final int HTTP_RESPONSE_RESOURCE_FILE_NOFOUND = 404;
    // 系统错误
    public static final int HTTP_RESPONSE_SYSTEM_ERROR = 500;
    // 参数不完整
    public static final int HTTP_RESPONSE_PARAMETER_ERROR = 444;
    // 参数不正确且合法
    public static final int HTTP_RESPONSE_REQUEST_ERROR = 555;

}
