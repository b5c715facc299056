/*
 * Runs one HTTP GET or POST on AsyncTask's background thread, reads the whole response body as
 * text, and passes the status code and body to a listener on the main thread. doInBackground
 * builds the URL from the request's base URL and options. setupConnection then applies headers,
 * timeouts and any body, and getReaderForResponse picks the success or error stream. Bodies of 200
 * responses are saved in LLCustomPreferences under a key derived from the full URL, and a 304
 * answer returns that saved copy instead. The listener must be set before execute, because
 * onPostExecute reads it once the work finishes.
 */
package com.beldavel.LLActivity.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.beldavel.LLActivity.LLActivity;
import com.calrivik.wrapperupify.intercept.Connections;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpTask extends AsyncTask<HttpRequest, Void, String> {

    private static final String TAG = HttpTask.class.getSimpleName();
    private static final String RP_PLATFORM = "platform";
    private static final String RP_PLATFORM_VALUE = "android";

    /**
     * Prefixed to the full request URL, query included, to form the preference key, so each
     * distinct URL and option set has its own cached body.
     */
    private static final String CACHED_SERVER_RESPONSE_KEY = "CACHED_SERVER_RESPONSE";

    public interface OnCompleteListener {
        void onComplete(int responseCode, String response);
    }
    private OnCompleteListener completeListener;

    private static final String GET = "GET";
    private static final String POST = "POST";

    /**
     * Written on the background thread in getResponseFromServer and read in onPostExecute on the
     * main thread. It stays 0 when the request fails before a status arrives, so the listener then
     * gets 0 with a null body.
     */
    private int responseCode;

    @Override
    protected String doInBackground(HttpRequest... params) {
        String result = null;
        // Only the first request is used and any further arguments are ignored; no argument at all
        // yields a null result.
        if (params != null && params.length > 0) {
            HttpRequest request = params[0];
            try {
                result = getResponseFromServer(request);
            } catch (Exception e) {
                LLCustomDebug.logDebug(TAG, "Error getting data from server:\n" + Log.getStackTraceString(e));
            }
        }
        LLCustomDebug.logDebug(TAG, "Query result: " + result);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (completeListener != null) {
            completeListener.onComplete(responseCode, result);
        }
    }

    /**
     * Returns this so the call can be chained with execute.
     */
    public HttpTask setCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
        return this;
    }

    private String getResponseFromServer(HttpRequest request) throws Exception {
        if (request == null) {
            throw new Exception("Request can't be null");
        }
        BufferedReader reader = null;
        String url = buildUrl(request.getBaseUrl(), request.getOptions());
        LLCustomDebug.logDebug(TAG, "Start request to url: " + url);
        try {
            URL realUrl = new URL(url);
            // The connection is opened on whatever URL Connections.checkConnection returns, which
            // need not be the one built above.
            realUrl = Connections.checkConnection(realUrl);
            // The cast requires an HTTPS connection; any other kind throws ClassCastException,
            // which doInBackground logs before returning null.
            HttpsURLConnection urlConnection = (HttpsURLConnection) realUrl.openConnection();
            setupConnection(urlConnection, request);
            // When a body was written in setupConnection, getOutputStream has already connected,
            // so this call then has no further effect.
            urlConnection.connect();
            LLCustomDebug.logDebug(TAG, "Server response received");
            responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                LLCustomDebug.logDebug(TAG, "Data not modified, cached server response use.");
                // Falls back to an empty string when nothing was cached for this exact URL.
                return LLCustomPreferences.getString(LLActivity.getSelfInstance(), CACHED_SERVER_RESPONSE_KEY.concat(url), "");
            } else {
                StringBuilder builder = new StringBuilder();
                reader = getReaderForResponse(urlConnection);
                if (reader != null) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Each line gets a trailing \n whatever its original line ending was, so
                        // "a\r\nb" is returned as "a\nb\n".
                        builder.append(line).append("\n");
                    }
                }
                String resultString = builder.toString();
                // Only 200 responses refresh the cache; error bodies are returned to the listener
                // but never stored.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    final Context context = LLActivity.getSelfInstance();
                    LLCustomPreferences.putString(context, CACHED_SERVER_RESPONSE_KEY.concat(url), resultString);
                } else {
                    LLCustomDebug.logDebug(TAG, "Data not received. Server response code " + urlConnection.getResponseCode());
                }
                return resultString;
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Joins options as URL-encoded key=value pairs in the map's iteration order. It writes a
     * leading & before each pair and deletes the first one afterwards. For example, base "/p" with
     * {a: "1", b: "x y"} gives "&a=1&b=x+y", then "a=1&b=x+y", then "/p?a=1&b=x+y". A null option
     * value is encoded as the text "null", and a null base URL returns the query string alone.
     */
    private String buildUrl(String baseUrl, Map<String, String> options) throws IOException {
        StringBuilder builder = new StringBuilder();
        if (options != null && !options.isEmpty()) {
            for (String key : options.keySet()) {
                builder.append(String.format("&%s=%s", URLEncoder.encode(key, "UTF-8"),
                        URLEncoder.encode(String.valueOf(options.get(key)), "UTF-8")));
            }
            builder.deleteCharAt(0);
        }
        if (baseUrl != null) {
            String prefix = baseUrl;
            // A ? is added only when there are options and the base does not already end with one.
            if (builder.length() > 0 && !baseUrl.endsWith("?")) {
                prefix += "?";
            }
            builder.insert(0, prefix);
        }
        return builder.toString();
    }

    private void setupConnection(HttpsURLConnection urlConnection, HttpRequest request) throws IOException {
        urlConnection.setDoInput(true);
        urlConnection.setRequestProperty(RP_PLATFORM, RP_PLATFORM_VALUE);
        // Negative timeouts leave the connection's defaults in place; zero is passed through and
        // means no timeout.
        if (request.getReadTimeout() >= 0) {
            urlConnection.setReadTimeout(request.getReadTimeout());
        }
        if (request.getConnectTimeout() >= 0) {
            urlConnection.setConnectTimeout(request.getConnectTimeout());
        }
        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            // Headers are applied after the platform property, so a header named "platform"
            // replaces the default value.
            for (String headerPropertyKey : headers.keySet()) {
                String headerPropertyValue = headers.get(headerPropertyKey);
                urlConnection.setRequestProperty(headerPropertyKey, headerPropertyValue);
            }
        }
        byte[] postBody = request.getPostBody();
        // A non-empty body switches the request to POST; a null or zero-length body sends GET.
        if (postBody != null && postBody.length != 0) {
            urlConnection.setRequestMethod(POST);
            urlConnection.setDoOutput(true);
            // Fixed-length streaming needs the exact byte count and must be set before
            // getOutputStream, which also starts the connection.
            urlConnection.setFixedLengthStreamingMode(postBody.length);
            OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
            out.write(postBody);
            out.flush();
            out.close();
        } else {
            urlConnection.setRequestMethod(GET);
        }
    }

    /**
     * Returns the body stream for 200, the error stream for any other code when one exists, or
     * else null. A null reader makes getResponseFromServer return an empty string.
     */
    private BufferedReader getReaderForResponse(HttpsURLConnection urlConnection) throws IOException {
        BufferedReader reader = null;
        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
        } else if (urlConnection.getErrorStream() != null) {
            reader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
        }
        return reader;
    }

}
