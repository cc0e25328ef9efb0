/*
 * Static helpers that reformat yyyyMMddHHmmss time strings, check network state, check whether
 * this app's package is among the running tasks, read the app's version name and decide whether an
 * update is needed. compareVersion relies on comparePart to compare dotted versions number by
 * number, then maps the two results to 0, 1 or 2.
 */
package com.fenrorel.jyggjj.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Utils {

    public static String getMMDD(String time) {

        // Input that does not parse, including null, is returned unchanged because the exception
        // is caught. Only text in the yyyyMMddHHmmss form is converted to MM-dd.
        try {
            // 定义要转换的字符串时间格式
            SimpleDateFormat sdata = new SimpleDateFormat("yyyyMMddHHmmss");
            // 转换成date对象
            Date date = sdata.parse(time);
            if (date != null) {
                // 定义要格式化成的新时间格式
                SimpleDateFormat sformat = new SimpleDateFormat("MM-dd");
                // 将date对象转换成新格式的时间字符串
                time = sformat.format(date);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return time;
    }

    public static String getYYYY(String time) {

        // Uses the same parse as getMMDD but keeps only the four-digit year; input that fails to
        // parse comes back as given.
        try {
            // 定义要转换的字符串时间格式
            SimpleDateFormat sdata = new SimpleDateFormat("yyyyMMddHHmmss");
            // 转换成date对象
            Date date = sdata.parse(time);
            if (date != null) {
                // 定义要格式化成的新时间格式
                SimpleDateFormat sformat = new SimpleDateFormat("yyyy");
                // 将date对象转换成新格式的时间字符串
                time = sformat.format(date);
            }
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * 时间格式yyyy-mm-dd
     */
    public static String getYYYYMMDD(String time) {

        // Uses the same parse with yyyy-MM-dd output. A new SimpleDateFormat is built on each
        // call, so no formatter is shared between calls.
        try {
            // 定义要转换的字符串时间格式
            SimpleDateFormat sdata = new SimpleDateFormat("yyyyMMddHHmmss");
            // 转换成date对象
            Date date = sdata.parse(time);
            if (date != null) {
                // 定义要格式化成的新时间格式
                SimpleDateFormat sformat = new SimpleDateFormat("yyyy-MM-dd");
                // 将date对象转换成新格式的时间字符串
                time = sformat.format(date);
            }
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // isConnectedOrConnecting also counts a network that is still connecting as available.
        return ni != null && ni.isConnectedOrConnecting();
    }

    public static boolean isRunning(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for up to Integer.MAX_VALUE tasks, which covers every task the system reports. It
        // returns true on the first task whose base activity belongs to this package, comparing
        // package names without regard to case.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (ctx.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName()))
                return true;
        }
        return false;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // Returns "" when versionName is null or empty. If the lookup throws, the exception is
            // logged and the initial "" is returned.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * 1,第一个参数为最低版本号 2，第二个参数为服务器上的客户端最新版本 3，第三个参数为本机版本号
     * 
     * @return 0：无更新 1：强制更新 2：用户选择更新
     */
    public static int compareVersion(String lowestVersion, String clientVersion, String appVersion) {

        int type = 0; // 无更新
        // Any empty argument means no update (0), and this is checked before any parsing.
        if (StringUtil.isEmpty(lowestVersion)) {
            return type;
        }
        if (StringUtil.isEmpty(clientVersion)) {
            return type;
        }

        if (StringUtil.isEmpty(appVersion)) {
            return type;
        }

        // Both results come from comparePart and are negative when appVersion is older. Example
        // with lowest "1.2" and client "1.5": app "1.3" gives 2, app "1.2" gives 1 because being
        // equal to the lowest version counts as forced, and app "1.5" gives 0.
        int toLowest = comparePart(appVersion, lowestVersion);
        int toClient = comparePart(appVersion, clientVersion);

        // Gives 2 when the app's version is below the client version.
        if (toClient < 0) {
            type = 2;
        }
        // Runs last, so 1 overrides 2 whenever the app's version <= lowest.
        if (toLowest <= 0) { // 强制更新
            type = 1;
        }
        return type;

    }

    /**
     * 逐段比较版本号（"2.0.10" 高于 "2.0.9"），缺少的段按 0 计
     */
    private static int comparePart(String version, String other) {
        // split takes a regex, so the dot is escaped. For example, "2.0" compares equal to
        // "2.0.0". A segment that is not a plain integer makes parseInt throw
        // NumberFormatException, which neither this method nor compareVersion catches.
        String[] a = version.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (diff != 0) {
                // Returns at the first segment that differs, so later segments never matter:
                // "1.10" is above "1.9.9".
                return diff;
            }
        }
        return 0;
    }

}
