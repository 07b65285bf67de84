// Replacement for Fast Android Networking (not served): a built request, run over OkHttp; the
// listener is called on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {

    private final String url;
    private final Map<String, String> headers;
    private final Object tag;
    private final Priority priority;

    ANRequest(GetRequestBuilder builder) {
        String u = builder.url;
        // Path parameters fill "{key}" placeholders in the URL; a key without placeholder changes
        // nothing.
        for (Map.Entry<String, String> e : builder.pathParameters.entrySet()) {
            u = u.replace("{" + e.getKey() + "}", e.getValue());
        }
        this.url = u;
        this.headers = builder.headers;
        // The tag is kept but nothing cancels by it, unlike the library, where
        // AndroidNetworking.cancel(tag) drops matching requests.
        this.tag = builder.tag;
        this.priority = builder.priority;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request.Builder rb;
        try {
            rb = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            final ANError error = new ANError(e);
            main.post(new Runnable() {
                public void run() {
                    listener.onError(error);
                }
            });
            return;
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            rb.addHeader(e.getKey(), e.getValue());
        }
        AndroidNetworking.getClient().newCall(rb.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final ANError error = new ANError(e);
                main.post(new Runnable() {
                    public void run() {
                        listener.onError(error);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                ANError error = null;
                JSONObject json = null;
                try {
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        json = new JSONObject(body);
                    } else {
                        error = new ANError(response.code(), body);
                    }
                } catch (Exception e) {
                    error = new ANError(e);
                } finally {
                    response.close();
                }
                final ANError err = error;
                final JSONObject result = json;
                main.post(new Runnable() {
                    public void run() {
                        if (err != null) {
                            listener.onError(err);
                        } else {
                            listener.onResponse(result);
                        }
                    }
                });
            }
        });
    }

    public static class GetRequestBuilder {
        final String url;
        final Map<String, String> pathParameters = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        Object tag;
        Priority priority = Priority.LOW;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addPathParameter(String key, String value) {
            pathParameters.put(key, value);
            return this;
        }

        public GetRequestBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
