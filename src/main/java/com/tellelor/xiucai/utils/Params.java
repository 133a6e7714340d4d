/*
 * Holds server response strings, request result codes 1 to 4, and method codes 5 and 6. These
 * method codes differ from the values HttpMethod uses for GET and POST.
 */
package com.tellelor.xiucai.utils;

public class Params {

    /**
     * 服务器返回信息
     */
    public static final String IVTOKEN = "403";

    /**
     * 服务器返回信息
     */
    public static final String OK = "OK";

    /**
     * 服务器返回信息
     */
    public static final String ERROR = "ERROR";

    /**
     * 请求结果码
     */
    public static final int SUCCESS = 0X001;//成功
    public static final int FAIL = 0X002;//失败
    public static final int CANCELL = 0X003;//取消
    public static final int FINISH = 0X004;//结束


    /**
     * 请求方式
     */

    public static final int GET = 0X005;//get

    public static final int POST = 0X006;//post
}
