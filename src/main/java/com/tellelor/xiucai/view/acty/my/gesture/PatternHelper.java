/*
 * Holds the state of one gesture-lock screen. Each validate call takes the touched cell ids, turns
 * them into a digit string, and sets message, isOk and isFinish for the caller to read back.
 * Setting needs two matching drawings saved under one preference key; checking compares against
 * that stored string and counts failures toward MAX_TIMES.
 */
package com.tellelor.xiucai.view.acty.my.gesture;

import android.text.TextUtils;

import com.tellelor.xiucai.utils.sp.PreferencesHelper;

import java.util.List;

/**
 * 手势密码的设置与校验：图案（点的编号 0..8）转成字符串，存在 PreferencesHelper 的 "gesture_pwd_key"；
 * 设置需画两次且一致，校验最多错 MAX_TIMES 次
 */
public class PatternHelper {

    public static final int MAX_SIZE = 4;
    public static final int MAX_TIMES = 5;
    private static final String GESTURE_PWD_KEY = "gesture_pwd_key";

    // 设置时第一次画的图案
    public String firstPattern;
    private String message;
    /**
     * Counts consecutive failed checks; it is reset only by a successful check.
     */
    private int times;
    private boolean isFinish;
    private boolean isOk;

    /**
     * 设置手势密码：第一次记下，第二次一致则保存
     */
    public void validateForSetting(List<Integer> hitList) {
        isFinish = false;
        // A drawing with fewer than 4 cells is rejected without touching firstPattern, so a short
        // second attempt does not discard the first one.
        if (hitList == null || hitList.size() < MAX_SIZE) {
            isOk = false;
            message = "至少连接" + MAX_SIZE + "个点，请重新绘制";
            return;
        }
        String pwd = convert(hitList);
        // An empty firstPattern marks the first drawing. After a mismatch it stays set, so the
        // user must repeat the first drawing rather than start over.
        if (TextUtils.isEmpty(firstPattern)) {
            firstPattern = pwd;
            isOk = true;
            message = "请再次绘制手势密码";
        } else if (firstPattern.equals(pwd)) {
            PreferencesHelper.saveData(GESTURE_PWD_KEY, pwd);
            isOk = true;
            isFinish = true;
            message = "手势密码设置成功";
        } else {
            isOk = false;
            message = "与上次绘制的不一致 请重新绘制";
        }
    }

    /**
     * 校验手势密码（解锁）：通过即结束
     */
    public void validateForChecking(List<Integer> hitList) {
        validateForChecking(hitList, 0);
    }

    /**
     * 校验手势密码
     *
     * @param type 1 = 修改手势密码时先验证原密码，通过后转入绘制新密码（不结束）
     */
    public void validateForChecking(List<Integer> hitList, int type) {
        isOk = false;
        isFinish = false;
        String saved = PreferencesHelper.getData(GESTURE_PWD_KEY);
        // An empty stored value never matches, so with no saved gesture every check fails and
        // counts toward the limit.
        if (hitList != null && hitList.size() >= MAX_SIZE && !TextUtils.isEmpty(saved)
                && saved.equals(convert(hitList))) {
            isOk = true;
            times = 0;
            if (type == 1) {
                message = "绘制手势密码";
            } else {
                isFinish = true;
                message = "解锁成功";
            }
        } else {
            times++;
            // For example, the fifth consecutive failure makes times 5, isFinish true and the
            // remaining count 0.
            isFinish = times >= MAX_TIMES;
            message = "密码错误，还可以再输入" + getRemainTimes() + "次";
        }
    }

    private static String convert(List<Integer> hitList) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : hitList) {
            // Ids are appended with no separator, so [0, 1, 2, 5] becomes "0125". Single-digit ids
            // keep this unambiguous.
            sb.append(id);
        }
        return sb.toString();
    }

    public String getMessage() {
        return message;
    }

    public int getRemainTimes() {
        // Clamped at zero, so extra failures past MAX_TIMES never report a negative count.
        return Math.max(MAX_TIMES - times, 0);
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isOk() {
        return isOk;
    }
}
