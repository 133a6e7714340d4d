/*
 * Static helpers with no shared state: unit conversion, a network check, money and date
 * formatting, masking of phone and card numbers, storage paths, toasts, image compression, and
 * package-version lookups. Each method stands alone. The date helpers build a new SimpleDateFormat
 * on every call, and the money helpers parse through BigDecimal, group thousands with commas, and
 * fix the number of decimals.
 */
package com.tellelor.xiucai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.common.util.LogUtil;

public class Utils {


    /**
     * Multiplies by the display density and adds 0.5 before truncating, so positive values round
     * to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * True only when an active network exists, reports itself connected, and is in state
     * CONNECTED. A missing ConnectivityManager or no active network gives false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 金额处理
     */
    public static String MoneyBigDec(String money) {
        // Null and empty return early, so the else branch below is reached only by the literal
        // text "null". Any other text must be a valid BigDecimal, or NumberFormatException is
        // thrown.
        if (TextUtils.isEmpty(money)) {
            return "0.00";
        }
        // Groups thousands with commas and keeps two decimals, rounding half-even. For example,
        // "1234567.891" becomes "1,234,567.89".
        DecimalFormat df = new DecimalFormat(",##0.00");
        String moneyStr;
        if (money != null && money != "" && !money.equals("null")) {
            moneyStr = df.format(new BigDecimal(money));
        } else {
            moneyStr = "0.00";
        }
        return moneyStr;
    }


    /**
     * 金额处理
     */
    public static String MoneyBigDec2(String money) {
        if (TextUtils.isEmpty(money)) {
            return "0";
        }
        // Same as MoneyBigDec but with no decimals. For example, "1234.5" gives "1,234", because
        // half-even rounding keeps the even 4.
        DecimalFormat df = new DecimalFormat(",##0");
        String moneyStr;
        if (money != null && money != "" && !money.equals("null")) {
            moneyStr = df.format(new BigDecimal(money));
        } else {
            moneyStr = "0.00";
        }
        return moneyStr;
    }

    /**
     * 将字符串按指定格式转为时间
     */
    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        // Uses the default locale and time zone, and throws ParseException when the start of
        // strTime does not match formatType.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        date = formatter.parse(strTime);
        return date;
    }


    /**
     * Returns the end time minus the start time in milliseconds. For example, 10:00:00 to 10:01:00
     * on the same day gives 60000. A negative value means the end is earlier, and if either string
     * fails to parse, the result stays 0.
     */
    public static long StrFormatLong(String startTime, String EndTime) {
        long diff = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = simpleDateFormat.parse(startTime);
            Date d2 = simpleDateFormat.parse(EndTime);
            diff = d2.getTime() - d1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            LogUtil.d(e.getMessage());
        }
        return diff;
    }


    /**
     * 数据为空，返回空
     */
    public static String isNull(String be) {
        if (be == null) {
            be = "";
        }
        return be;
    }

    /**
     * 数据为空true，不为空false
     */
    public static boolean isbooleanNull(String be) {
        // Checks the length, so any empty string matches, including one built at runtime.
        if (be == null || be.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 数据为空或者 <0 ，返回0
     */
    public static int isNullInt(String be) {
        // Negative values are clamped to 0, so "-5" gives 0 and "7" gives 7. Text that is not an
        // integer, such as "" or "1.5", throws NumberFormatException.
        if (be == null) {
            be = "0";
        }

        be = Integer.valueOf(be) < 0 ? "0" : be;
        return Integer.valueOf(be);
    }

    /**
     * Current time in the device's default time zone, to the second.
     */
    public static String getTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        String time = simpleDateFormat.format(new Date());

        return time;
    }

    public static String getTime(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        String time = simpleDateFormat.format(date);

        return time;
    }


    public static String getDay(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");

        String time = simpleDateFormat.format(date);

        return time;
    }

    /**
     * 手机号加密
     */
    public static String getPhone(String mobile) {
        // Masks the middle four of an 11-digit number, e.g. 13812345678 gives 138****5678; strings
        // without 11 digits in a row are unchanged.
        String regex = "(\\d{3})\\d{4}(\\d{4})";
        return mobile.replaceAll(regex, "$1****$2");
    }

    /**
     * 银行尾号
     */
    public static String getBankNo(String bankNo) {
        // Keeps only the last four characters. For example, "1234567890123456" gives "****  ****
        // ****  3456". An empty string returns empty.
        String masked = "";
        if (bankNo.length() > 0) {
            masked = "****  ****  ****  " + bankNo.substring(bankNo.length() - 4);
        }
        return masked;

    }

    /**
     * @discription ：创建文件夹
     * @return ：创建过的文件夹
     */
    public static String getfile() {
        // Makes sure the folder exists under the external storage root. If a plain file already
        // has that name, it is deleted and replaced by a directory. The path string is returned
        // whatever mkdirs reports.
        String subForder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiuka/";
        File foder = new File(subForder);
        if (!foder.exists()) {
            foder.mkdirs();
        } else {
            if (!foder.isDirectory()) {
                foder.delete();
                foder.mkdirs();
            }
        }
        return subForder;
    }


    public static void showToast(Context context, String msg) {
        Toast toast = null;
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }


    /**
     * 金额处理
     */
    public static String moneyFormat(String money, boolean isShowoo) {
        // Unlike MoneyBigDec, null or empty input is returned as is rather than as "0.00".
        // isShowoo chooses between two decimals and none.
        if (TextUtils.isEmpty(money)) {
            return money;
        }


        DecimalFormat form = null;
        if (isShowoo) {
            form = new DecimalFormat(",##0.00");
        } else {
            form = new DecimalFormat(",##0");
        }
        return form.format(new BigDecimal(money));
    }


    /**
     * @discription ：获取本地软件版本号
     * @return ：当前版本号
     */
    public static int getLocalVersion(Context context) {
        // Stays 0 when the package cannot be found.
        int localVersion = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
            LogUtil.d("本软件的版本号。。" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }


    /**
     * Writes a countdown into two value and unit TextView pairs, and logs a text form of it. Up to
     * 60 seconds, nothing is written to the views. Below 61 minutes, the views show 0 hours and
     * the whole minutes; for example, 125 gives 0 and 2.
     */
    public static void formatSeconds(long second, TextView firstUnit, TextView secondUnit, TextView firstValue, TextView secondValue) {
        String strtime = "";
        strtime = second + "秒";
        if (second > 60) {
            long s = second % 60;

            long min = second / 60;
            long hours = min / 60;
            strtime = min + "分" + s + "秒";
            // Past 60 minutes, min becomes the minutes within the hour. For example, 5000 seconds
            // gives h=1 and min=23, shown as 1 时 and 23 分.
            if (min > 60) {
                min = second / 60 % 60;

                strtime = second / 60 / 60 + "小时" + min + "分" + s + "秒";
                long h = second / 60 / 60;
                firstValue.setText("0");
                secondValue.setText(h + "");
                // From 24 hours on, the views show whole days and the hours within the day. For
                // example, 90000 seconds shows 1 and 1. This branch leaves the unit views as they
                // were.
                if (h >= 24) {

                    h = second / 60 / 60 % 24;
                    firstValue.setText("0");
                    secondValue.setText(h + "");
                    strtime = second / 60 / 60 / 24 + "天" + h + "小时" + min + "分" + s + "秒";

                    firstValue.setText(second / 60 / 60 / 24 + "");
                    secondValue.setText(h + "");
                } else {
                    firstUnit.setText("时");
                    secondUnit.setText("分");
                    firstValue.setText(hours + "");
                    secondValue.setText(min + "");
                    strtime = hours + "时" + min + "分";
                }
                LogUtil.d("时间：" + strtime);

            } else {
                firstUnit.setText("时");
                secondUnit.setText("分");
                firstValue.setText(0 + "");
                secondValue.setText(min + "");
            }


        }

        LogUtil.d(strtime);
        System.out.printf(strtime);
    }

    /**
     * 新品到期时间
     */
    public static String retrunTime(String countTime) {
        // countTime is in milliseconds, and one truncated unit is chosen. It uses days when there
        // are more than 24 whole hours, otherwise hours when there are more than 60 whole minutes,
        // otherwise minutes. For example, "90000000" is 25 hours and gives "1天", "7200000" is 120
        // minutes and gives "2小时", and a negative value gives "0天".
        String str = "0天";
        if (countTime != null) {
            long seconds = Long.valueOf(countTime) / 1000;
            if (seconds < 0) {
                str = "0天";
            } else {

                long minutes = (seconds / 60);
                // 小时
                long hours = minutes / 60;


                if (hours > 24) {
                    str = hours / 24 + "天";
                } else {
                    if (minutes > 60) {
                        str = minutes / 60 + "小时";
                    } else {
                        str = minutes + "分钟";
                    }
                }

            }
        } else {
            str = "0天";
        }
        return str;
    }


    /**
     * Starts with lossless PNG and switches to JPEG only if that exceeds maxBytes. The result can
     * still exceed maxBytes when even quality 20 is too large.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, int maxBytes) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        int options = 100;//图片压缩质量
        // maxBytes is a byte count. JPEG quality drops 100, 90 down to 20, and
        // the loop stops before trying 10.
        while (output.toByteArray().length > maxBytes && options != 10) {
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;
        }
        return output.toByteArray();

    }

    /**
     * Divides by 1048576 and rounds up to two decimals. For example, 1,500,000 bytes is 1.4305 MB,
     * which gives 1.44, and even 1 byte gives 0.01.
     */
    public static float bytesToMegabytes(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2,
                BigDecimal.ROUND_UP).floatValue();
        return returnValue;
    }

    /**
     * 判断是否安装了微信
     */
    public static boolean isWebchatAvaliable(Activity context) {
        // The app counts as installed when getPackageInfo succeeds for that fixed package name.
        // Any exception reads as not installed.
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm",
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * Looks up this app's own package info. On any exception, it logs the error and returns null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);


            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }


    /**
     * 获取SD卡根目录路径，没有SD卡时提示并返回null
     */
    public static String getSDPath(Activity activity) {
        String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().toString();

        } else {
            Toast.makeText(activity, "没有SD卡", Toast.LENGTH_LONG).show();
        }
        return sdDir;
    }


    /**
     * Compares now with DATE2 and returns 1 when now is later, -1 when now is earlier, and 0 when
     * they are equal. A null DATE2 gives -1. The whole string must first match yyyy-MM-dd, which
     * means midnight at the start of that day, so any moment on that day gives 1. Anything else is
     * retried as yyyy-MM-dd HH:mm:ss, and 0 is returned if that also fails.
     */
    public static int compare_date(String DATE2) {
        if (DATE2 != null) {
            try {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Date dt1 = new Date();

                ParsePosition pos = new ParsePosition(0);
                Date dt2 = df.parse(DATE2, pos);
                if (pos.getIndex() != DATE2.length()) {
                    throw new ParseException(DATE2, pos.getIndex());
                }
                if (dt1.getTime() > dt2.getTime()) {
                    System.out.println("dt1 在dt2前");
                    return 1;
                } else if (dt1.getTime() < dt2.getTime()) {
                    System.out.println("dt1在dt2后");
                    return -1;
                } else {
                    return 0;
                }
            } catch (Exception exception) {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dt1 = new Date();

                Date dt2 = null;
                try {
                    dt2 = df.parse(DATE2);
                    if (dt1.getTime() > dt2.getTime()) {
                        System.out.println("dt1 在dt2前");
                        return 1;
                    } else if (dt1.getTime() < dt2.getTime()) {
                        System.out.println("dt1在dt2后");
                        return -1;
                    } else {
                        return 0;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        }
        return -1;
    }

}
