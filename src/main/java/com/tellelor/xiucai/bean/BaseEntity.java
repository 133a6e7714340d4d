package com.tellelor.xiucai.bean;

/**
 * Reply envelope. status is "OK" (api/BaseService) or "SUCCESS"/"FAIL"; code "403" means the login
 * has expired; msg and success ("true") are the older replies' payload (JSON text, parsed again)
 * and flag. data is the payload BaseService hands on as JSON text (fastjson fills it through
 * setData). It is transient so that Gson skips it, and getData() is generic, so subclasses such as
 * MineCardListEntity can declare their own typed data field and getter.
 */
public class BaseEntity extends BaseEntity1 {
    private String status;
    private String code;
    private String message;
    private String msg;
    private String success;
    /**
     * transient also keeps it out of Java serialization, so a serialized copy comes back with data
     * null.
     */
    private transient String data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * The cast is unchecked. Here data is always a String, so assigning the result to another type
     * throws ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    /**
     * Accepts text only. A subclass setData with another parameter type is an overload, not an
     * override.
     */
    public void setData(String data) {
        this.data = data;
    }
}
