/*
 * Stand-in for AsyncHttpClient of the maker's utility library (com.kaopu.supersdk.utils.http),
 * which no registry serves: sends a request on a background thread (text fields form-encoded, or
 * multipart when files are present) and hands the answer to the handler on the creating thread's
 * looper (the main looper when that thread has none).
 */
package com.kaopu.supersdk.utils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AsyncHttpClient {

    private final Handler handler;

    public AsyncHttpClient() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void put(final String url, final RequestParams params, final AsyncHttpResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                String content = null;
                Throwable error = null;
                try {
                    HttpPut request = new HttpPut(url);
                    if (params != null) {
                        if (params.files.isEmpty()) {
                            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                            for (Map.Entry<String, String> e : params.texts.entrySet()) {
                                pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
                            }
                            request.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
                        } else {
                            MultipartEntity entity = new MultipartEntity();
                            for (Map.Entry<String, String> e : params.texts.entrySet()) {
                                entity.addPart(e.getKey(), new StringBody(e.getValue()));
                            }
                            for (Map.Entry<String, File> e : params.files.entrySet()) {
                                entity.addPart(e.getKey(), new FileBody(e.getValue()));
                            }
                            request.setEntity(entity);
                        }
                    }
                    HttpResponse response = SSLSocketFactoryEx.getNewHttpClient().execute(request);
                    status = response.getStatusLine().getStatusCode();
                    content = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
                } catch (Exception e) {
                    error = e;
                }
                final int fStatus = status;
                final String fContent = content;
                final Throwable fError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fError == null && fStatus >= 200 && fStatus < 300) {
                            responseHandler.onSuccess(fStatus, fContent);
                        } else {
                            responseHandler.onFailure(fError != null ? fError
                                    : new Exception("HTTP " + fStatus), fContent);
                        }
                    }
                });
            }
        }).start();
    }
}
