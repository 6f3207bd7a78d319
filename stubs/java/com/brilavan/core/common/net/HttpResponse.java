// Stand-in for the SDK core's HTTP client result (the real SDK core can't be had here).
package com.brilavan.core.common.net;

/**
 * Result of one {@link HttpClient} request: the HTTP status, or {@link HttpClient#CODE_FAILED} (-1)
 * when no response was had; the body is never null ("" on failure).
 */
public class HttpResponse {
    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body == null ? "" : body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", body=" + body + "}";
    }
}
