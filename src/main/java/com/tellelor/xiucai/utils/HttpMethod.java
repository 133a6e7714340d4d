/*
 * Integer codes for the two HTTP request methods, GET and POST.
 */
package com.tellelor.xiucai.utils;

public class HttpMethod {




    /**
     * 请求方式
     */

    public static final int GET = 0X001;//get

    public static final int POST = 0X002;//post





}
