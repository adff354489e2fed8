/*
 * OkHttp interceptor that passes each request on unchanged, then logs its url, its parameters and
 * the response text at error level under tag HTTP before returning the response. Request
 * parameters are turned into text by method and body type: query parameters for GET, and form
 * fields, multipart text fields or the raw body for POST, PUT, DELETE and PATCH. Maps are rendered
 * as JSON through GsonUtils.
 */
package com.syrifen.liblibrary.http.http;

import android.support.annotation.NonNull;
import android.util.Log;

import com.syrifen.liblibrary.utils.GsonUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * httpLog日志拦截
 */
class HttpLogInterceptor implements Interceptor {
  /**
   * 解析参数
   */
  private String parseRequestParams(Request request) {
    // Any other method, or a body method without a body, falls through to the fixed error text at
    // the end.
    String method = request.method();
    if ("GET".equals(method)) {
      return GsonUtils.toJson(getQueryParams(request));
    } else if ("POST".equals(method)
      || "PUT".equals(method)
      || "DELETE".equals(method)
      || "PATCH".equals(method)) {
      RequestBody body = request.body();
      if (body != null && body instanceof FormBody) {
        return GsonUtils.toJson(getFormParams(request));
      } else if (body != null && body instanceof MultipartBody) {
        Map<String, String> map = new HashMap<>();
        for (MultipartBody.Part part : ((MultipartBody) body).parts()) {
          MediaType mediaType = part.body().contentType();
          // Only parts with no content type or a text type are read, so binary parts such as
          // image/png are skipped. A header value such as form-data; name="user" becomes the key
          // user, and the part body read as UTF-8 becomes its value.
          if (mediaType == null || mediaType.type().equals("text")) {
            Headers headers = part.headers();
            if (headers == null) continue;
            for (int i = 0; i < headers.names().size(); i++) {
              String disposition = headers.value(i);
              if (disposition.contains("form-data; name=")) {
                disposition = disposition.replace("form-data; name=", "").replaceAll("\"", "");
                map.put(disposition, readBody(part.body()));
              }
            }
          }
        }
        return GsonUtils.toJson(map);
      } else if (body != null) {
        return readBody(body);
      }
    }
    return "本地日志 ==》 parseParams 错误";
  }

  /**
   * 获得请求参数
   */
  private Map<String, String> getQueryParams(Request request) {
    HttpUrl httpUrl = request.url();
    Set<String> names = httpUrl.queryParameterNames();
    Map<String, String> params = null;
    if (names != null) {
      Iterator<String> iter = names.iterator();
      params = new HashMap<>();
      while (iter.hasNext()) {
        String name = iter.next();
        // queryParameter gives the first value for a name, so for ?id=1&id=2 only 1 is logged.
        params.put(name, httpUrl.queryParameter(name));
      }
    }
    return params;
  }

  /**
   * 转换字符串
   */
  private String readBody(final RequestBody request) {
    Buffer buffer = new Buffer();
    try {
      // Writing into an okio Buffer serializes the body without sending it; on IOException the log
      // shows an empty value.
      request.writeTo(buffer);
      return buffer.readUtf8();
    } catch (IOException e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * 获得请求参数
   */
  private Map<String, String> getFormParams(Request request) {
    Map<String, String> params = null;
    FormBody body = null;
    try {
      body = (FormBody) request.body();
    } catch (ClassCastException ignored) {
    }
    // Null is returned both for a non-form body and for a form with no fields.
    if (body != null) {
      int count = body.size();
      if (count > 0) {
        params = new HashMap<>();
        for (int i = 0; i < count; i++) {
          params.put(body.name(i), body.value(i));
        }
      }
    }
    return params;
  }

  @Override public Response intercept(@NonNull Chain chain) throws IOException {
    Request request = chain.request();
    Response response = chain.proceed(request);
    ResponseBody responseBody = response.body();
    // A response without a body is returned without a log line.
    if (responseBody == null) return response;
    BufferedSource source = responseBody.source();
    // Requesting Long.MAX_VALUE buffers the whole body, and reading a clone of the buffer leaves
    // those bytes unread for whoever consumes the response later.
    source.request(Long.MAX_VALUE);
    Buffer buffer = source.buffer();
    Charset charset = Charset.defaultCharset();
    MediaType contentType = responseBody.contentType();
    if (contentType != null) {
      // Uses the charset from Content-Type when one is declared, otherwise the platform default.
      charset = contentType.charset(charset);
    }

    String result = "";
    if (charset != null) {
      //响应文本
      result = buffer.clone().readString(charset);
    }
    StringBuilder builder = new StringBuilder();
    builder.append("--------------http log start --------------->").append("\n");
    builder.append("url----------->").append(request.url().toString()).append("\n");
    builder.append("Request----------->").append(parseRequestParams(request)).append("\n");
    builder.append("-------------------------------------->").append("\n");
    builder.append("Response----------->").append(result).append("\n");
    builder.append("--------------http log end --------------->");

    Log.e("HTTP", builder.toString());
    return response;
  }
}
