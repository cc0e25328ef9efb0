/*
 * Abstract callback base: a subclass implements onSuccess and onError, and HttpUtil asks it for
 * Volley listeners that forward to those methods. The listener fields are static, so every
 * instance writes to the same two slots. The constructor stores the listeners it is given, and
 * each loadingListener or errorListener call replaces them with a new wrapper.
 */
package com.fenrorel.jyggjj.utils;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 获取返回的数据类
 */
public abstract class VolleyInterface {

    /* ======================= field ==========================*/
    public static Response.Listener<JSONObject> mListener;
    public static Response.ErrorListener mErrorListener;
    /* ======================= construct ==========================*/
    public VolleyInterface(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        VolleyInterface.mListener = listener;
        VolleyInterface.mErrorListener = errorListener;
    }

    /* ======================= action ==========================*/
    public abstract void onSuccess(JSONObject result);

    public abstract void onError(VolleyError error);


    /* ======================= private & protected method ==========================*/
    Response.Listener<JSONObject> loadingListener() {
        // These methods are package-private, so only classes in this package, such as HttpUtil,
        // can obtain the wrappers. Each call builds a fresh wrapper around this instance's
        // onSuccess.
        mListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
            	// Each successful response is logged in full before onSuccess receives it.
            	LogUtil.i(result.toString());
				if(!TextUtils.isEmpty(result.toString())){
					onSuccess(result);
				}
            }
        };
        return mListener;
    }

    Response.ErrorListener errorListener() {
        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        };
        return mErrorListener;
    }

}
