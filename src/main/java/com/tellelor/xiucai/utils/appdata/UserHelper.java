/*
 * Static helpers over the logged-in user's profile, which PreferencesHelper stores as a
 * UserInfoBean. setSaveUserInfo writes the bean and clearUserInfo removes it. Every getter calls
 * getUserInfo, which loads the bean again from preferences each time. When no bean is stored or a
 * field is missing, a getter returns a default such as "", "0", "0.00" or false instead of
 * throwing. isLogin also opens the login screen as a side effect when no usable user is found.
 */
package com.tellelor.xiucai.utils.appdata;

import android.app.Activity;
import android.text.TextUtils;

import com.tellelor.xiucai.bean.UserInfoBean;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.login.LoginActivity;

import java.math.RoundingMode;

public class UserHelper {
    public static void setSaveUserInfo(UserInfoBean userInfo) {
        PreferencesHelper.saveData(userInfo);
    }


    public static UserInfoBean getUserInfo() {
        // May be null when nothing is stored, which is why each caller below checks for null or
        // catches the exception.
        UserInfoBean userEntity = PreferencesHelper.getData(UserInfoBean.class);
        return userEntity;
    }

    //获取id
    public static String getUserId() {
        UserInfoBean userEntity = getUserInfo();
        if (userEntity != null) {
            return userEntity.getUserId();
        }
        // Empty string, not null, when no user is stored, so callers can pass it on directly.
        return "";
    }

    //判断是否登录
    public static boolean isLogin(Activity activity) {
        // Login is judged by getId being non-empty, not by getUserId. There are two ways to get
        // false: no stored bean, or a bean with an empty id. Both open LoginActivity before
        // returning false.
        boolean flag = false;
        UserInfoBean userEntity = getUserInfo();
        if (userEntity != null) {
            if (!TextUtils.isEmpty(userEntity.getId())) {
                flag = true;
            } else {
                LoginActivity.startLoginActivity(activity);
            }
        } else {
            LoginActivity.startLoginActivity(activity);
        }
        return flag;
    }


    //获取账号状态
    public static String getUserStatus() {

        UserInfoBean userEntity = getUserInfo();
        if (userEntity != null) {
            return "" + userEntity.getUserStatus();
        }
        // Default status when no user is stored.
        return "0";
    }

    //判断是否绑卡
    public static boolean isBindCard() {
        boolean flag = false;
        try {
            // If no bean is stored, the getter call below throws inside the try, and the catch
            // turns that into false.
            UserInfoBean userEntity = getUserInfo();
            if (userEntity.getBankCard() != null) {
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        }

        return flag;
    }

    //获取风险测评
    public static String getRisklv() {
        UserInfoBean userEntity = getUserInfo();
        if (userEntity != null) {
            // A stored user with no risk level gives "0", the same as having no user at all.
            if (userEntity.getRisklv() == null) {
                return "0";
            } else {
                return "" + userEntity.getRisklv();
            }
        }
        return "0";
    }

    //设置风险评测
    public static void setRisklv(boolean s) {
        if (s) {
            // Sets the level on the bean that getUserInfo returns; nothing in this method writes
            // it back through setSaveUserInfo.
            getUserInfo().setRisklv("1");
        }
    }

    //判断是否购买过
    public static boolean isBuy() {
        boolean flag = false;
        UserInfoBean userEntity = getUserInfo();
        try {
            // True only when getBuy equals the string "1". A missing user or a null getBuy throws
            // here and is caught as false.
            if (userEntity.getBuy().equals("1")) {
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        }

        return flag;
    }

    //总资产
    public static String getAssetsTotle() {
        UserInfoBean userEntity = getUserInfo();
        if (userEntity != null) {
            try {
                // Any exception, such as a null total, falls back to "0".
                return "" + userEntity.getAssetsTotle().toString();
            } catch (Exception e) {
                return "0";
            }
        } else {
            return "0";
        }

    }

    //累计收益
    public static String getInterestTotle() {
        UserInfoBean userEntity = getUserInfo();
        if (userEntity != null) {
            if (userEntity.getInterestTotle() != null) {
                // The two fallbacks differ: a stored user with no interest total gives "0.00", and
                // no stored user gives "0".
                return "" + userEntity.getInterestTotle();
            } else {
                return "0.00";
            }
        } else {
            return "0";
        }
    }

    //可用余额
    public static String getBalance() {
        UserInfoBean userEntity = getUserInfo();
        if (userEntity != null) {
            try {
                // Shown with two decimals, extra decimals cut off. Example: 12.5 gives "12.50",
                // and 12.345 gives "12.34".
                return "" + userEntity.getBalance().setScale(2, RoundingMode.DOWN);
            } catch (Exception e) {
                // A null balance throws on setScale and is shown as "0".
                return "0";
            }
        } else {
            return "0";
        }
    }

    public static void clearUserInfo(){
        // Deletes the stored bean, so afterwards getUserInfo sees no user and every getter returns
        // its default.
        PreferencesHelper.remove(UserInfoBean.class);
    }


}
