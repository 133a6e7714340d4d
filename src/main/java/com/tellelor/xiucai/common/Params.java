/*
 * Collects request and response key names as constants, along with status tags in ResponseCode.
 * Two helpers turn a map into a JSON string through org.json JSONObject.
 */
package com.tellelor.xiucai.common;

import java.util.Map;

import org.json.JSONObject;

/**
 * Filename: Params
 * Description: 常量配置--入参键值
 */
public class Params {

    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String SERVICE_CODE = "serviceCode";
    public static final String DATA = "data";

    public static final String ProductType = "productType";
    public static final String BannerSubType = "bannerSubType";
    public static final String ID = "id";
    public static final String BankType = "bankType";

    public static final String Amount = "amount";
    public static final String Income = "income";
    public static final String Status = "status";

    /**
     * Differs from UserId only in case; JSON keys are case-sensitive, so the two produce different
     * keys.
     */
    public static final String Userid = "userid";
    public static final String PAGE = "page";
    public static final String LIMIT = "limit";

    // 成功标志
    public static final String Success = "SUCCESS";

    public static final String ROWS = "rows";

    public static final String Mobile = "mobile";
    public static final String Mobile_Number = "mobileNumber";

    /**
     * A second paging pair alongside PAGE and LIMIT, spelled in lower case.
     */
    public static final String PageNo = "pageno";
    public static final String PageSize = "pagesize";

    // 个人信息
    public static final String Sex = "sex";
    public static final String BirthDate = "birthDate";
    public static final String Profession = "profession";
    public static final String Hobby = "hobby";
    public static final String Constellation = "constellation";
    public static final String IdNo = "idNo";

    public static final String MsnCode = "msnCode";

    public static final String Psw = "psw";

    public static final String Type = "type";

    public static final String SignFlowId = "signFlowId";  // 银行卡与签约id

    public static final String OldMobile = "oldMobile";

    public static final String UserId = "userId";

    public static final String BC_NO = "bcNo";

    public static final String BankCode = "bankCode";


    public static final String NewPsw = "newPsw";


    /**
     * Wraps the map in a JSONObject and serializes it; e.g. {page=1} becomes {"page":"1"}, and
     * values stay quoted strings because the map holds strings.
     */
    public static String fromSTR(Map<String, String> params) {
        JSONObject jsonObject = new JSONObject(params);
        return jsonObject.toString().trim();
    }

    /**
     * Same as fromSTR but for maps with Object keys and values, so numbers and booleans keep their
     * JSON types instead of becoming quoted strings.
     */
    public static String fromOBJ(Map<Object, Object> params) {
        JSONObject jsonObject = new JSONObject(params);
        return jsonObject.toString().trim();
    }

    public static class ResponseCode {

        //刷新响应码
        public static final int TAG_SUCCESS = 0x1001;
        /**
         * The codes run from 0x1001 to 0x1005, i.e. 4097 to 4101, one per refresh outcome.
         */
        public static final int TAG_FAILED = 0x1002;
        public static final int TAG_FINISH = 0x1003;
        public static final int TAG_EMPTY = 0x1004;
        public static final int TAG_CANCEL = 0x1005;


    }

}
