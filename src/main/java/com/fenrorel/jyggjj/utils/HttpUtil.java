/*
 * Sends JSON requests through the application's shared Volley queue and builds GET URLs from
 * parameter maps. doGet and doPost take their success and error callbacks from the given
 * VolleyInterface and tag each request so it can be cancelled later. getPath appends URL-encoded
 * parameters and logs the result with any password value masked.
 */
package com.fenrorel.jyggjj.utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenrorel.jyggjj.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    private static JsonObjectRequest sJsonObjectRequest, sPostObjectRequest;

    /* ======================= GET请求 begin ==============================*/
    public static void doGet(final String url, final String tag, VolleyInterface vif) {
        // Cancelling by tag before adding means an earlier pending request with the same tag does
        // not deliver its callbacks, so only the newest request for a tag reports back.
        MyApplication.getHttpQueues().cancelAll(tag);

        sJsonObjectRequest = new JsonObjectRequest(Method.GET, url, null, vif.loadingListener(), vif.errorListener());
        //Volley超时重新请求的设置
        sJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        // The retry policy above sets a 10-second timeout, no retries and a backoff multiplier of
        // 1.0, so a timeout goes straight to the error listener. The tag set here is what a later
        // cancelAll call matches.
        sJsonObjectRequest.setTag(tag);
        MyApplication.getHttpQueues().add(sJsonObjectRequest);
    }

    /* ======================= GET请求 end ==============================*/

    /* ======================= POST请求 begin ==============================*/

    public static void doPost(final String url, final String tag, JSONObject jsonObject, VolleyInterface vif) {
        MyApplication.getHttpQueues().cancelAll(tag);

        sPostObjectRequest = new JsonObjectRequest(Method.POST, url, jsonObject, vif.loadingListener(), vif.errorListener());
        //Volley超时重新请求的设置
        sPostObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        sPostObjectRequest.setTag(tag);
        MyApplication.getHttpQueues().add(sPostObjectRequest);
    }

    /* ======================= POST请求 END ==============================*/
    public static String getPath(final String url, HashMap<String, String> hashMap) {
        StringBuilder builder = new StringBuilder();
        String path = "";
        // Uses & when url already carries a query string, and ? otherwise.
        if (url.contains("?")) {
            builder.append(url + "&");

        } else {
            builder.append(url + "?");
        }

        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                // Values are UTF-8 encoded, so a space becomes +; keys are appended as given.
                builder.append(key + "=" + URLEncoder.encode(value, "UTF-8") + "&");
            } catch (UnsupportedEncodingException e) {
            }

        }
        path = builder.toString();
        // Drops the last character: the & after the final pair, or the lone ? or & when hashMap is
        // empty. For example, "list" with {page=2} becomes "list?page=2&" and then "list?page=2",
        // while "list" with an empty map gives "list".
        path = path.substring(0, path.length() - 1);
        // 日志中隐藏密码
        LogUtil.i(path.replaceAll("(?i)(password=)[^&]*", "$1***"));
        // Only the logged copy is masked: "user=a&Password=x&t=1" is logged as
        // "user=a&Password=***&t=1", while the returned path keeps the real value.
        return path;

    }

    /**
     * Reads the top-level done field. It returns false when that field is absent, is JSON null, or
     * cannot be read as a boolean, because the JSONException is swallowed.
     */
    public static boolean isBoolean(JSONObject dataObject) {
        boolean data=false;
        try {
           
            if(!dataObject.isNull("done")){
                data= dataObject.getBoolean("done");
            }
        } catch (JSONException e) {
        }
        return data;    
    } 

}
