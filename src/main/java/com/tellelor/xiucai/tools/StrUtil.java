package com.tellelor.xiucai.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text helpers for times in milliseconds and card numbers.
 */
public class StrUtil {

    /** Milliseconds since 1970 as "yyyy-MM-dd". */
    public static String stampToDate(String millis) {
        // A new formatter is made on each call, because SimpleDateFormat must not be shared across
        // threads. It uses the device time zone. Text that is not a number throws
        // NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis)));
    }

    /** Milliseconds since 1970 as "yyyy-MM-dd HH:mm:ss". */
    public static String stampToDateS(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(millis)));
    }

    /** The last four characters of a card number (all of it when shorter). */
    public static String subBankCard(String cardNo) {
        // For example, "6222021234567890" gives "7890". A null card number throws.
        return cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
    }
}
