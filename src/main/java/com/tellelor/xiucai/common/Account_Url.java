/*
 * Holds endpoint paths as string constants, with no logic. SERVICE_IP ends in a slash and every
 * path starts without one, so SERVICE_IP + Login yields a complete URL with a single separator
 * between the parts.
 */
package com.tellelor.xiucai.common;

/**
 * Filename: Account_Url
 * Description: 账户模块url
 */
public class Account_Url {

    // 服务器地址
    public static final String SERVICE_IP = "https://app.mall-demo.example/api/1.0/";

    // 检查更新
    public static final String updata = "member/system/version/get";

    public static final String Agency = "member/trade/cornerMark";

    //注册
    public static final String Register = "member/person/register";

    //登陆
    public static final String Login = "member/person/login";

    //登陆验证码
    public static final String VerificationCode = "member/person/msn";

    //忘记密码(校验)
    public static final String forgetpwd = "member/password/verifyForgetLoginPsw";

    public static final String forgetpwdrest = "member/password/forgetLoginPsw";

    //重置登录密码前验证原手机及其验证码(忘记密码的时候)
    public static final String forgetpwd2 = "member/password/verifyResetUserLoginPsw";

    /**
     * Same path as VerificationCode, so both constants reach one endpoint; editing one does not
     * change the other.
     */
    public static final String forgetVerificationCode = "member/person/msn";

    //校验支付密碼
    public static final String payPwd = "member/password/validatePayPsw";

    //完善用戶信息
    public static final String authentication = "member/person/authentication";


    //查询首页信息
    public static final String shopIndex = "member/trade/shopIndex";

    public static final String UserInfo = "member/person/info";

    /**
     * Like the others, relative to SERVICE_IP, but it sits under member/h5 rather than
     * member/person.
     */
    public static final String MyQRUrl = "member/h5/register/index";

    public static final String PersonInfo = "member/person/detailInfo";

    //查询实名认证信息
    public static final String authenticationInfo = "member/person/authenticationInfo";
}
