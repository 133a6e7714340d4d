/*
 * Groups request addresses as compile-time String constants inside the nested API class. API_APP
 * is the member base without a trailing slash, and most account paths are built as API_APP plus a
 * path that starts with a slash. A few finance addresses are absolute, while the mall entries at
 * the end are bare paths with no host. Because the values are constant expressions, Java inlines
 * them into the classes that use them, so those classes must be recompiled after a value changes.
 */
package com.tellelor.xiucai.common;

/**
 * Filename: Common
 * Description: 常量配置--请求地址，消息类型
 */
public class Common {

    /**
     * Static nested holder, referenced as Common.API.NAME; it has no instance state.
     */
    public static class API {

        // --------------------------服务器地址
        public static final String SERVICE_IP = "https://ecommerce.mall-demo.example";

        /**
         * Ends in /member with no trailing slash, which is why each derived path below begins with
         * a slash; e.g. API_APP + "/bankcard/attribute" joins with exactly one separator.
         */
        public static final String API_APP = "https://app.mall-demo.example/api/1.0/member";
        /**
         * Built by concatenation of constants, so it is itself a compile-time constant and needs
         * no runtime initialization order.
         */
        public static final String API_AGREEMENT = API_APP + "/h5/register/agreement";

        /**
         * *********** 账户体系 ***********
         */
        /*
         * 验证登录所需的验证码
         * */
        public static final String API_BIND_CARD_GET_SMS_CODE = API_APP + "/person/msn";

        /*
         * 获取银行卡属性的接口
         * */
        public static final String API_BANK_PROPERTY = API_APP + "/bankcard/attribute";

        /*
         * 获取用户信息
         * */
        public static final String API_GET_USER_INFO = API_APP + "/person/detailInfo";

        /*
         * 设置用户比较详细的信息
         * */
        public static final String API_SUBMIT_USER_INFO = API_APP + "/person/editDetailInfo";


        /*
         * 获取支持银行卡列表
         * */
        public static final String API_MINE_BANK_CARD_LIST = API_APP + "/bankcard/getBankList";

        /*
         * 绑定银行卡
         * */
        public static final String API_BIND_BANK_CARD = API_APP + "/bankcard/bindindBankCard";


        /*
         * 获得已经绑定的银行卡列表
         * */
        public static final String API_BIND_BANK_LIST = API_APP + "/bankcard/getBindBankCardList";

        /*
         * 完善用户信息
         * */
        public static final String API_MINE_BANK_CARD = API_APP + "/person/perfectInfo";


        /*
        获取用户风险评估
         */
        public static final String API_RISK_EVA = "https://finance.mall-demo.example/h5/riskApp/evals";

        /*
        * 删除绑定的银行卡
        * */
        public static final String API_UNBIND_BANK_CARD = API_APP + "/bankcard/unBindBankCard";

        /*
         *充值的接口
         * */
        public static final String API_RECHARGE = API_APP + "/trade/deposit";

        /*
         *提现的接口
         * */
        public static final String API_WITHDARW = API_APP + "/trade/applyCash";

        /*
         * 重置登录密码
         * */
        public static final String API_LOGIN_PWD_RESET = API_APP + "/person/loginNumber/reset";

        /*
         * 校验登录密码+验证码或者支付密码
         * */
        public static final String API_LOGIN_PWD_VALIDATION = API_APP + "/person/loginNumber/reset/verify";
        /*
         * 校验登录密码
         * */
        public static final String API_LOGIN_PWD_VALIDATE = API_APP + "/password/verifyUserLoginPsw";
        /*
         * 忘记登录密码 验证密码
         * */
        public static final String API_LOGIN_PWD_VALIDATE2 = API_APP + "/password/verifyResetUserLoginPsw";
        /*
         * 设置新的登录密码
         * */
        public static final String API_LOGIN_PWD_SETTING = API_APP + "/password/setUserLoginPsw";
        /*
         * 获取修改登录密码发送的短信（校验验证码）
         * */
        public static final String API_LOGIN_PWD_SMS = API_APP + "/person/msn";
        /*
         * 获取修改支付密码(校验)
         * */
        public static final String API_PAY_PWD_VALIDATION = API_APP + "/password/verifyUserPayPsw";
        /*
         * 支付时验证支付密码
         * */
        public static final String API_PAY_PWD_VALIDATION_WHEN_PAY = API_APP + "/password/validatePayPsw";
        /*
         * 设置新的支付密码
         * */
        public static final String API_PAY_PWD_SET = API_APP + "/password/setUserPayPsw";

        /*
         * 查询交易记录
         * */
        public static final String API_INCOME_DETAIL = API_APP + "/trade/tradeOrderList";

        /*
         * 校验“完善个人信息”接口
         * */
        public static final String API_PERFECT_USER_INFO = API_APP + "/person/authentication";

        /*
         *获取产品列表的url
         * */
        public static final String API_ASSETS_lIST = "https://finance.mall-demo.example/app";

        /*
         *获取产品列表的url
         * */
        public static final String API_FINANC_LIST = "https://finance.mall-demo.example/app";


        /**
         * Absolute address of the finance host. API_ASSETS_lIST and API_FINANC_LIST above both
         * hold this same string with an /app suffix, so the two are equal in value.
         */
        public static final String API_FINANCE = "https://finance.mall-demo.example";

        /*
        * 商城:我的订单
        * */
        public static final String API_SHOUHUODIZHI = "/addresslist.htm?flag=1";
        /**
         * The mall paths here are relative and start with a slash, so they need a host prefix
         * wherever they are used.
         */
        public static final String API_SHOWAGENCY_ALLORDER = "/customer/myorder.html";
        /**
         * Same page as ALLORDER with two numeric segments added; the four variants below differ
         * only in the first of these segments.
         */
        public static final String API_SHOWAGENCY_WAITPAY = "/customer/myorder-1-1.html";
        public static final String API_SHOWAGENCY_WAITGoods = "/customer/myorder-3-1.html";
        public static final String API_SHOWAGENCY_WAITEvaluate = "/customer/myorder-4-1.html";
        public static final String API_SHOWAGENCY_WAITEXIT = "/customer/myorder-6-1.html";

        /*
        * 商城:收货地址
        * */
        public static final String API_SHOWAGENCY_ADDRESS = "/addresslist.html";
        /**
         * Relative like the order paths. API_SHOUHUODIZHI above already includes a query string,
         * so any extra parameter appended to it must start with & rather than ?.
         */
        public static final String API_SHOWAGENCY_CONNECTION = "/customer/mycollections.html";
        //我的购物车
        public static final String API_SHOWAGENCY_ShoppingCart = "/myshoppingmcart.html";
    }


}
