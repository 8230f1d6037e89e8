/*
 * Runs one HTTP request off the main thread using AsyncTask. doPost or doGet store the listener
 * and parameters and then execute the task with the URL, which doInBackground receives.
 * doInBackground repeats the request up to three times while toHttp returns null, which happens
 * only when an exception is thrown; a non-200 reply returns its status message and ends the
 * retries. On completion the listener gets onResponse, or onCancelled if the task was cancelled,
 * and it is cleared after either call.
 */
package com.bribenex.sdk.log;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * <pre>
 *  desc: SDK Http请求 --> 非单例
 * </pre>
 */
public final class HQSdkHttpTask extends AsyncTask<String, Void, String> {

    /**
     * Ten seconds, used for both the connect and the read timeout.
     */
    private static final int CONN_TIMEOUT = 10 * 1000;

    private HQSdkHttpListener mListener;

    private Map<String, String> requestParams;
    /**
     * Counts attempts, including the first one; it is not a count of extra retries.
     */
    private static final int MAX_RETRY_TIME = 3;
    private int mRetryCount;

    /**
     * POST 请求
     *
     * @param url    请求地址
     * @param params 请求参数
     * @return 请求响应
     */
    private static String post(String url, Map<String, String> params) {
        return toHttp("POST", url, params);
    }

    /**
     * GET 请求
     *
     * @param url 请求地址
     * @return 请求响应
     */
    private static String get(String url) {
        return toHttp("GET", url, null);
    }

    /**
     * HTTP 请求
     *
     * @param method get or post
     * @param url    请求地址
     * @param params 请求参数，为 null 时不写请求体
     * @return 请求响应
     */
    private static String toHttp(String method, String url, Map<String, String> params) {
        String result = null;
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setDoInput(true);
            // Output is enabled only when there is a body to write, so a GET sends none.
            httpURLConnection.setDoOutput(params != null);
            httpURLConnection.setRequestMethod(method);
            httpURLConnection.setConnectTimeout(CONN_TIMEOUT);
            httpURLConnection.setReadTimeout(CONN_TIMEOUT);
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");

            httpURLConnection.connect();
            // The map is written as a flat JSON object of strings, e.g. a map holding a=1 becomes
            // {"a":"1"}.
            if (params != null) {
                outputStream = httpURLConnection.getOutputStream();
                String jsonStr = new JSONObject(params).toString();
                HQLogReportListener.log("http json body", jsonStr);
                // getBytes() with no argument encodes with the platform default charset.
                outputStream.write(jsonStr.getBytes());
                outputStream.flush();
            }
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = convertStreamToString(httpURLConnection.getInputStream());
            } else {
                HQLogReportListener.log("http 响应错误 ", "responseCode=" + httpURLConnection.getResponseCode() + ", responseMessage=" + httpURLConnection.getResponseMessage());
                // A non-200 reply yields its status message, or the string "null" when there is
                // none. Either way the result is non-null, so doInBackground does not retry.
                result = "" + httpURLConnection.getResponseMessage();
            }
        } catch (Exception e) {
            // Any failure, including a timeout, leaves result null, and that null is what makes
            // doInBackground try again.
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public String doInBackground(String... strings) {
        String resultStr = null;
        // Trace for three exceptions in a row: the count goes 0, 1, 2, 3, and the check above the
        // fourth attempt breaks out, so null is returned.
        while (resultStr == null) {
            if (mRetryCount >= MAX_RETRY_TIME) {
                break;
            }
            // Cancellation is checked only before each attempt.
            if (isCancelled()) {
                return null;
            }
            // requestParams selects the method: null means GET, anything else means POST.
            if (requestParams == null) {
                resultStr = get(strings[0]);
            } else {
                resultStr = post(strings[0], requestParams);
            }
            ++mRetryCount;
        }
        return resultStr;
    }

    public void doPost(HQSdkHttpListener listener, Map<String, String> params, String url) {
        mListener = listener;
        requestParams = params;
        // The counter is reset so each run gets the full three attempts.
        mRetryCount = 0;
        // AsyncTask allows execute only once per instance, so a second doPost or doGet on the same
        // task throws instead of sending.
        execute(url);
    }

    public void doGet(HQSdkHttpListener listener, String url) {
        mListener = listener;
        requestParams = null;
        mRetryCount = 0;
        execute(url);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (mListener != null) {
            mListener.onCancelled();
            // Clearing the listener means it is notified at most once and is not kept after the
            // cancel.
            mListener = null;
        }
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        if (mListener != null) {
            // The listener receives the result, which can be null, only when the task was not
            // cancelled.
            if (!isCancelled()) {
                mListener.onResponse(s);
                mListener = null;
            }
        }
    }

    /**
     * 流  --> String
     *
     * @param inputStream 文件流，响应流
     * @return String
     */
    private static String convertStreamToString(InputStream inputStream) {

        // InputStreamReader without a charset decodes with the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so a body of "a\nb" comes back as "ab".
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
