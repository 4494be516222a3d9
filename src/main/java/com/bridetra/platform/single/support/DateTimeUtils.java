/*
 * Formats the current time, or a given millisecond count, with fixed SimpleDateFormat patterns in
 * the default time zone and locale. It also checks whether a service class is among the running
 * services that ActivityManager reports, and hands strings to the StringCodec singleton to encrypt
 * or decrypt. All methods are static and keep no state, and each formatting call builds its own
 * formatter, so no formatter is shared between callers.
 */
package com.bridetra.platform.single.support;

import android.app.ActivityManager;
import android.content.Context;

import com.bridetra.platform.single.codec.StringCodec;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

    /**
     * 获取当前时间戳
     * @return
     */
    public static String getDateTimeStamp() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        // HH is the 24-hour clock, so 2 PM prints as 14, and the underscore joins the date part to
        // the time part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
        String strDateTimeStamp = sdf.format(date);
        return strDateTimeStamp;
    }

    /**
     * 将毫秒数转换成日期
     * @param timeMillis
     * @return
     */
    public static String formatMillisAsDate(String timeMillis) {
        // Long.valueOf throws NumberFormatException when timeMillis is null or not a decimal long,
        // so only epoch milliseconds written as digits are accepted.
        Date date = new Date(Long.valueOf(timeMillis));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);
    }

    /**
     * 判断指定名称的服务是否正在运行
     * @param context
     * @param serviceName
     * @return 正在运行为true, 否则false.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean isRunning = false;
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services are examined, so a matching service beyond those 30
        // reads as not running.
        ArrayList<ActivityManager.RunningServiceInfo> services = (ArrayList) manager
                .getRunningServices(30);
        for (int i = 0; i < services.size(); i++) {
            // The match is exact on the fully qualified class name, so serviceName must include
            // the package; the loop stops at the first hit.
            if (services.get(i).service.getClassName().toString()
                    .equals(serviceName)) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    public static String getCurrentDate() {
        Calendar cal2 = Calendar.getInstance();

        Date nowDate = cal2.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        String strNowTime = sdf.format(nowDate);

        return strNowTime;
    }

    /**
     * Encrypt value string.
     *
     * @param value the value
     * @return the string
     */
    public static String encryptValue(String value) {
        return StringCodec.getInstance().encrypt(value);
    }

    public static String getCurrentDateSlash() {
        long date = System.currentTimeMillis();
        SimpleDateFormat simpleDateTime = new SimpleDateFormat("yyyy/MM/dd");
        return simpleDateTime.format(new Date(date));

    }

    /**
     * Decrypt value string.
     *
     * @param value the value
     * @return the string
     */
    public static String decryptValue(String value) {
        // new String(value) throws NullPointerException for null input before the codec is
        // reached.
        return StringCodec.getInstance().decrypt(new String(value));
    }

    public static String getCurrentTime() {
        long time = System.currentTimeMillis();
        SimpleDateFormat simpleTime = new SimpleDateFormat("HH:mm:ss");
        return simpleTime.format(new Date(time));
    }

    public static String formatNow(String formatString) {
        long current = System.currentTimeMillis();
        // formatString is used directly as the pattern, so an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat simpleTime = new SimpleDateFormat(formatString);
        return simpleTime.format(new Date(current));
    }
}
