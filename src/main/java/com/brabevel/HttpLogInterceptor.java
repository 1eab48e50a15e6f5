/*
 * OkHttp interceptor that logs each call through java.util.logging. It logs the request line
 * before proceeding, then the status line with the elapsed milliseconds. On a network failure it
 * logs a failure line and rethrows the exception. In BODY mode it also logs the request body from
 * a copy and the response body through peekBody, up to MAX_BODY bytes. The mode and log Level are
 * volatile, so a setter called from any thread applies from the next call on.
 */
package com.brabevel;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * 网络日志拦截器：把请求行和响应行（BODY 级别时连同请求体、响应体）写入以 tag 命名的
 * java.util.logging 日志。响应体用 peekBody 读取，调用方仍能完整读取。
 */
public class HttpLogInterceptor implements Interceptor {

    public enum LogLevel { BASIC, BODY }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * 1024 * 1024 = 1,048,576 bytes; a longer response body is cut at that length in the log only.
     */
    private static final long MAX_BODY = 1024 * 1024;

    private final Logger logger;
    private volatile LogLevel level = LogLevel.BASIC;
    private volatile Level julLevel = Level.INFO;

    public HttpLogInterceptor(String tag) {
        this.logger = Logger.getLogger(tag);
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public void setJulLevel(Level julLevel) {
        this.julLevel = julLevel;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean body = level == LogLevel.BODY;
        logger.log(julLevel, "--> " + request.method() + " " + request.url());
        RequestBody requestBody = request.body();
        if (body && requestBody != null) {
            Buffer buffer = new Buffer();
            // The body is written into a separate Buffer used only for this log line.
            requestBody.writeTo(buffer);
            logger.log(julLevel, buffer.readString(charset(requestBody.contentType())));
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(julLevel, "<-- HTTP FAILED: " + e);
            throw e;
        }
        // Nanoseconds to whole milliseconds, e.g. 250,000,000 ns / 1,000,000 = 250 ms, truncated.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        logger.log(julLevel, "<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (body && response.body() != null) {
            logger.log(julLevel, response.peekBody(MAX_BODY).string());
        }
        return response;
    }

    private static Charset charset(MediaType contentType) {
        // Uses the charset from Content-Type and falls back to UTF-8 when there is no type or no
        // charset parameter.
        Charset charset = contentType == null ? null : contentType.charset();
        return charset == null ? UTF8 : charset;
    }
}
