package com.beldavel.LLActivity.util;

import java.util.Map;

/**
 * One request for HttpTask: the options go into the query, a non-empty POST body makes it a POST,
 * and a negative timeout keeps the connection's default.
 */
public class HttpRequest {

    private final String baseUrl;
    private final Map<String, String> options;
    private final Map<String, String> headers;
    private final byte[] postBody;
    private final int readTimeout;
    private final int connectTimeout;

    public HttpRequest(String baseUrl, Map<String, String> options, Map<String, String> headers,
                       byte[] postBody, int readTimeout, int connectTimeout) {
        this.baseUrl = baseUrl;
        this.options = options;
        this.headers = headers;
        this.postBody = postBody;
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getPostBody() {
        return postBody;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }
}
