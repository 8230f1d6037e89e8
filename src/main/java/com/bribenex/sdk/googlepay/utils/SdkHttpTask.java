/*
 * Runs one HTTP GET or form-encoded POST off the main thread and hands the response text to a
 * listener on the main thread. doGet or doPost stores the listener and optional parameters, then
 * starts the task. doInBackground picks GET when no parameters were given and POST otherwise,
 * retrying failed attempts, while toHttp does the connection work. onPostExecute or onCancelled
 * calls the listener once and then drops it.
 */
package com.bribenex.sdk.googlepay.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class SdkHttpTask extends AsyncTask<String, Void, String> {
    private static final String TAG = "SdkHttpTask";

    /**
     * Upper bound on attempts in doInBackground, counted by mRetryCount; attempts run back to back
     * with no delay.
     */
    private static final int MAX_RETRY_TIME = 3;
    /**
     * Applied as both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int CONN_TIMEOUT = 15 * 1000;
    
    private SdkHttpListener mListener;
    /**
     * Null selects GET; any non-null map, even an empty one, selects POST.
     */
    private Map<String, String> requestParams;
    private int mRetryCount;
    
    
    @Override
    public String doInBackground(String... urls) {
    	String result = null;
        // Makes up to MAX_RETRY_TIME attempts, but only while the result is null. A failed attempt
        // gives null; any response, even a non-200 message, ends the loop.
        while (result == null && mRetryCount < MAX_RETRY_TIME) {
            // Cancellation is noticed here, before each attempt starts.
            if (isCancelled()) {
                return null;
            }

            if (requestParams == null){
            	result = get(urls[0]);
            }else{
            	result = post(urls[0], requestParams);
            }
            
            // Example: a first attempt that times out leaves result null and the count at 1; a
            // second that gets HTTP 200 sets result, so the loop stops after two attempts.
            mRetryCount++;
        }
        return result;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (mListener != null) {
            mListener.onCancelled();
            // Dropping the listener keeps it from being called again and from being held after the
            // task ends.
            mListener = null;
        }
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        // result is null when every attempt failed, so the listener must accept null.
        if (mListener != null && !isCancelled()) {
            mListener.onResponse(result);
            mListener = null;
        }
    }
    
    private String convertStreamToString(InputStream is) {
        // readLine strips line terminators and the lines are appended with no separator, so a
        // multi-line body comes back joined into one line; the stream is closed here even if
        // reading fails.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
    /**
     * get 请求
     */
    private String get(String url) {
        return toHttp("GET", url, null);
    }

    /**
     * post 请求
     */
    private String post(String url, Map<String, String> params) {
        return toHttp("POST", url, params);
    }

    // get/post请求公共模块
    private String toHttp(String method, String url, Map<String, String> params) {
        // 反馈结果
        String result = null;
        // Returned as null if any exception is thrown below.
        OutputStream output = null;

        // 连接对象
        HttpURLConnection conn = null;
        try {
            // 创建连接对象
            conn = (HttpURLConnection) (new URL(url).openConnection());
            // 设置输入流
            conn.setDoInput(true);
            // 设置输出流
            conn.setDoOutput(params != null);
            // get or post
            conn.setRequestMethod(method);
            // 设置连接主机超时（单位：毫秒）
            conn.setConnectTimeout(CONN_TIMEOUT);
            //// 设置从主机读取数据超时（单位：毫秒）
            conn.setReadTimeout(CONN_TIMEOUT);
            // 设置字符集
            conn.setRequestProperty("Charset", "UTF-8");
            // 设置文件类型
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // 开始连接请求
            conn.connect();
            // 连接服务器,创建输出流
            if (params != null) {
            	output = conn.getOutputStream();
                StringBuilder buffer = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each pair becomes key=encodedValue followed by &; only the value is
                    // URL-encoded.
                    buffer.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
                }
                
                // Drops the trailing &. Example: {a=1, b=x y} gives a=1&b=x+y, in the map's
                // iteration order.
                output.write(buffer.substring(0, buffer.length() - 1).getBytes());
                output.flush();
            }
            // 请求返回的状态
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                
                // 请求返回的数据
                InputStream in = conn.getInputStream();
                
                result = convertStreamToString(in);
            } else {
            	Log.e("HQSDK", "响应出错,responseCode = " + conn.getResponseCode() + ", responseMessage = " + conn.getResponseMessage());
                // Non-200 responses return the status message, not the body. A missing message is
                // null, and so triggers a retry like a failed attempt.
                result = conn.getResponseMessage();
            }
        } catch (Exception e) {
            // Any failure, such as a timeout, a bad URL or an I/O error, leaves result null, which
            // makes doInBackground try again.
            e.printStackTrace();
        } finally {
            if (conn != null) {
            	conn.disconnect();
            }
            // 关闭输出流
            if (output != null) {
                try {
                	output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
    public void doPost(SdkHttpListener listener, Map<String, String> params, String url){
        mListener = listener;
        requestParams = params;
        mRetryCount = 0;
        // An AsyncTask instance can be executed only once, so each request needs a new
        // SdkHttpTask.
        this.execute(url);
    }

    public void doGet(SdkHttpListener listener, String url) {
        mListener = listener;
        requestParams = null;
        mRetryCount = 0;
        this.execute(url);
    }
}
