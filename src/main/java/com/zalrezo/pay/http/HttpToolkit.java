/*
 * Sends HTTP GET, form POST, raw-string POST and multipart upload requests, and returns the
 * response body text only when the status is 200. Each request builds its own client from
 * SSLSocketFactoryEx, and failures come back as exceptions carrying a user-facing network message
 * instead of the original cause. The one-argument GET and the two-argument POST retry their timed
 * variants up to three times. Decoded responses can then be checked with checkSign or
 * checkSignBySuper, and the static dataSwitch family parses the JSON into ResultWrapper or
 * UCResultWrapper, in some variants after DES-decoding the data field. The lazily created
 * singleton is the only shared state.
 */
package com.zalrezo.pay.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.cjsdkencrypt.SDKCJEncrypt;
import com.zalrezo.cjsdkencrypt.SDKEncryptJni;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.LogUtil;
import com.kaopu.supersdk.utils.DesUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.download.util.Log;
import com.kaopu.supersdk.utils.http.AsyncHttpClient;
import com.kaopu.supersdk.utils.http.AsyncHttpResponseHandler;
import com.kaopu.supersdk.utils.http.RequestParams;
import com.kaopu.supersdk.utils.http.SSLSocketFactoryEx;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class HttpToolkit {

    /**
     * Created on the first getInstance call as a HttpToolKitDeepSwitcher, so calls through the
     * singleton dispatch to that subclass wherever it overrides these public methods.
     */
    private static HttpToolkit instance;

    /**
     * Milliseconds (15 seconds), used both as the connection timeout and as the socket read
     * timeout by the retrying GET and POST wrappers and by doPostString.
     */
    protected static final int DEFAULT_TIMEOUT = 15000;
    public static final String TIMEOUT = "timeout";

    public static HttpToolkit getInstance() {
        // The first call creates the instance and logs it; every later call returns that same
        // object.
        if (instance == null) {
            instance = new HttpToolKitDeepSwitcher();
            Log.e("csl_urlswitcher", "创建switcher");
        }
        return instance;
    }

    /**
     * 可重试3次的get方法。
     * 
     * @param url
     * @return
     * @throws BaseException
     */
    public String doGet(String url) throws BaseException {
        // A null result after the loop means no attempt succeeded, because the timed doGet either
        // returns a built string or throws.
        String result = null;
        int trytime = 0;
        // Exceptions from each attempt are swallowed and the next attempt starts with no delay.
        // For example, two failures followed by a success return the third response, while three
        // failures end in a BaseException.
        while (trytime < 3) {
            try {
                result = doGet(url, DEFAULT_TIMEOUT);
                break;
            } catch (Exception e) {
                trytime++;
            }
        }
        if (result == null) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        }
        return result;
    }

    /**
     * HttpClient GET请求
     * 
     * @param url 请求地址
     * @param timeout 超时时间
     * @return 服务端响应字符串
     */
    public String doGet(String url, int timeout) throws Exception {
        BufferedReader reader = null;
        HttpClient httpclient = null;

        try {
            try {
                // The URL is logged only in DES-encoded form, and a failure while encoding or
                // logging is ignored so it never stops the request.
                LogUtil.i("Get请求地址：   " + DesUtil.encode(url));
            } catch (Exception e1) {
            }
            // A fresh client is made per call and its connection manager is shut down in the
            // finally block, so connections are not reused across calls.
            httpclient = SSLSocketFactoryEx.getNewHttpClient();
            httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
            HttpGet httpget = new HttpGet();
            httpget.setURI(new URI(url));
            HttpResponse response = httpclient.execute(httpget);
            int httpCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 is thrown as a SocketTimeoutException, so the catch below
            // rethrows it with the same network message as a real timeout.
            if (httpCode != 200) {
                LogUtil.i("  Get  httpCode：   " + httpCode);
                throw new SocketTimeoutException();
            }
            InputStream streamResult = response.getEntity().getContent();
            reader = new BufferedReader(new InputStreamReader(streamResult, "UTF-8"));
            StringBuffer buffer = new StringBuffer("");
            String line = "";
            // Every line read, including the last, gets the line separator appended. A body "ok"
            // therefore comes back as "ok" followed by a newline, and callers that parse the text
            // must tolerate the trailing separator.
            String ln = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                buffer.append(line + ln);
            }
            reader.close();

            String result = buffer.toString();

            LogUtil.i("  Get请求返回：    " + result);

            return result;
        } catch (SocketException se) {
            throw new SocketException("您的网络不稳定，请确认网络环境后再尝试");
        } catch (UnknownHostException uhe) {
            throw new UnknownHostException("您的网络不稳定，请确认网络环境后再尝试");
        } catch (SocketTimeoutException te) {
            throw new SocketTimeoutException("您的网络不稳定，请确认网络环境后再尝试");
        } catch (Exception e) {
            throw new Exception("您的网络不稳定，请确认网络环境后再尝试");
        } finally {
            // Runs on success and failure alike, closing the reader if it exists and shutting down
            // the client so the connection is released.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ioe) {
            }
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * HTTP POST请求，请求体是键值对。 可重试3次。
     *
     * @param url 请求地址
     * @param params 请求参数
     * @throws BaseException
     */
    public String doPost(String url, List<NameValuePair> params) throws BaseException {
        // Same retry scheme as the one-argument doGet: up to three tries with DEFAULT_TIMEOUT, and
        // a BaseException if none succeeds.
        String result = null;
        int trY = 0;
        while (trY < 3) {
            try {
                result = doPost(url, params, DEFAULT_TIMEOUT);
                break;
            } catch (Exception e) {
                trY++;
            }
        }
        if (result == null) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        }
        return result;
    }

    /**
     * HTTP POST请求，请求体是键值对。 请求地址，参数，编码都是使用utf-8
     * 
     * @param url 请求地址
     * @param params 请求参数
     * @param timeout 超时时间
     * @return 返回响应体的文本内容
     */
    public String doPost(String url, List<NameValuePair> params, int timeout) throws Exception {

        HttpPost request = new HttpPost(url);

        try {

            if (params != null) {
                // The pairs are form-encoded in UTF-8 as the request body. A null list sends a
                // POST with no body.
                request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

                String urla = url;

                for (int i = 0; i < params.size(); i++) {

                    if (i == 0) {
                        urla += "?" + params.get(i).getName() + "=" + params.get(i).getValue();
                    } else {
                        urla += "&" + params.get(i).getName() + "=" + params.get(i).getValue();
                    }
                }
                try {
                    LogUtil.i("  post请求拼接地址：   " + DesUtil.encode(urla));
                } catch (Exception e1) {
                }
            } else {
                try {
                    LogUtil.i("  post请求拼接地址：   " + DesUtil.encode(url));
                } catch (Exception e1) {
                }
            }

            try {

                HttpClient httpClient = SSLSocketFactoryEx.getNewHttpClient();
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
                HttpResponse response = httpClient.execute(request);
                int httpCode = response.getStatusLine().getStatusCode();
                if (httpCode != 200) {
                    LogUtil.i("  post  httpCode：   " + response.getStatusLine().getStatusCode());
                    // A non-200 status throws a plain Exception, which the outer catch-all rewraps
                    // with the unstable-network message.
                    throw new Exception("您的网络异常，请确认网络环境后再尝试");
                }

                // EntityUtils.toString decodes with the charset the response declares, or
                // ISO-8859-1 when none is declared.
                String result = EntityUtils.toString(response.getEntity());

                LogUtil.i("  post请求返回：   " + DesUtil.encode(result));
                return result;
            } catch (UnknownHostException e) {
                throw new UnknownHostException("您的网络异常，请确认网络环境后再尝试");
            } catch (IOException e) {
                throw new IOException("您的网络不稳定，请确认网络环境后再尝试");
            }
        } catch (UnsupportedEncodingException e) {

            // Only UrlEncodedFormEntity, which sits outside the inner try, can reach this branch
            // directly.
            throw new UnsupportedEncodingException("您的网络不稳定，请确认网络环境后再尝试");
        } catch (IllegalStateException e) {
            throw new IllegalStateException("您的网络不稳定，请确认网络环境后再尝试");
        } catch (Exception e1) {
            throw new Exception("您的网络不稳定，请确认网络环境后再尝试");
        }
    }

    /**
     * HTTP POST请求，请求体是一个字符串
     *
     * @param url 请求地址
     * @param data 数据内容，字符串
     * @throws BaseException
     */
    public String doPostString(String url, String data) throws BaseException {

        // Unlike doPost, this path makes a single attempt with no retry.
        return doPostString(url, data, DEFAULT_TIMEOUT);

    }

    /**
     * HTTP POST请求，请求体是一个字符串
     *
     * @param url 请求地址
     * @param data 数据内容，字符串
     * @param timeout 请求超时时间
     */
    private String doPostString(String url, String data, int timeout) throws BaseException {
        HttpPost request = new HttpPost(url);

        try {

            // A null data value sends a POST with no body. Otherwise the string is sent as a UTF-8
            // text entity.
            if (data != null) {
                request.setEntity(new StringEntity(data, "UTF-8"));
            }

            try {
                HttpClient httpClient = SSLSocketFactoryEx.getNewHttpClient();
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
                HttpResponse response = httpClient.execute(request);
                // The BaseException thrown here, like the ones from the inner catches, falls to
                // the outer catch-all, so every failure leaves this method as a BaseException
                // carrying a network message.
                if (response.getStatusLine().getStatusCode() != 200) {
                    throw new BaseException("您的网络异常，请确认网络环境后再尝试");
                }
                String result = EntityUtils.toString(response.getEntity());
                LogUtil.out(result);
                return result;
            } catch (UnknownHostException e) {
                throw new BaseException("您的网络异常，请确认网络环境后再尝试");
            } catch (IOException e) {
                throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
            }
        } catch (IllegalStateException e) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        } catch (Exception e1) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        }
    }

    /**
     * 异步上传
     * 
     * @param url
     * @param params
     */
    public void doPostFile(String url, RequestParams params) {
        // Asynchronous: the method returns before the request completes, and the request goes out
        // through AsyncHttpClient.put. The handler only forwards to the superclass on success, so
        // the response is never handed back to the caller.
        AsyncHttpClient client = new AsyncHttpClient();
        client.put(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
            }
        });
    }

    /**
     * HTTP 上传多个键值对以及一个文件
     * 
     * @param url
     * @param params
     * @param tempPath
     * @return
     * @throws BaseException
     */
    public static String doPostFile(String url, Map<String, String> params, String tempPath) throws BaseException {

        HttpPost request = new HttpPost(url);
        // Each map entry becomes a UTF-8 text part named by its key. The file, if present, is
        // added as a part named "file".
        MultipartEntity mpEntity = new MultipartEntity();// 文件传输

        if (params != null && !params.isEmpty()) {

            for (Entry<String, String> entry : params.entrySet()) {

                StringBody str;
                try {
                    str = new StringBody(entry.getValue(), Charset.forName("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new BaseException("您的网络异常，请确认网络环境后再尝试");
                }
                mpEntity.addPart(entry.getKey(), str);
            }
        }

        // A null or empty path sends only the text parts.
        if (!TextUtils.isEmpty(tempPath)) {

            FileBody cbFile = new FileBody(new File(tempPath));
            mpEntity.addPart("file", cbFile);
        }

        request.setEntity(mpEntity);

        try {
            HttpClient httpClient = SSLSocketFactoryEx.getNewHttpClient();
            // 150000 ms (150 seconds) for both connect and read, ten times DEFAULT_TIMEOUT, to
            // give large uploads time to finish.
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 150000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 150000);
            HttpResponse response = httpClient.execute(request);

            if (response.getStatusLine().getStatusCode() != 200) {
                throw new BaseException("您的网络异常，请确认网络环境后再尝试");
            }

            String result = EntityUtils.toString(response.getEntity());

            return result;

        } catch (ClientProtocolException e) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        } catch (IOException e) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        } catch (IllegalStateException e) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        }

    }

    /**
     * Builds and sends the same multipart request as the static doPostFile, and also logs each
     * key=value pair and a "file=" marker when a file part is added.
     */
    public static String doPostImageFile(String url, Map<String, String> params, String tempPath)
        throws BaseException {

        HttpPost request = new HttpPost(url);
        MultipartEntity mpEntity = new MultipartEntity();// 文件传输

        if (params != null && !params.isEmpty()) {

            for (Entry<String, String> entry : params.entrySet()) {

                StringBody str;
                try {
                    str = new StringBody(entry.getValue(), Charset.forName("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new BaseException("您的网络异常，请确认网络环境后再尝试");
                }
                mpEntity.addPart(entry.getKey(), str);
                LogUtil.out(entry.getKey() + "=" + entry.getValue());
            }
        }

        if (!TextUtils.isEmpty(tempPath)) {

            FileBody cbFile = new FileBody(new File(tempPath));
            mpEntity.addPart("file", cbFile);
            LogUtil.out("file=");
        }

        request.setEntity(mpEntity);

        try {
            HttpClient httpClient = SSLSocketFactoryEx.getNewHttpClient();
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 150000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 150000);
            HttpResponse response = httpClient.execute(request);

            if (response.getStatusLine().getStatusCode() != 200) {
                throw new BaseException("您的网络异常，请确认网络环境后再尝试");
            }

            String result = EntityUtils.toString(response.getEntity());

            return result;

        } catch (ClientProtocolException e) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        } catch (IOException e) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        } catch (IllegalStateException e) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        }

    }

    @SuppressWarnings("static-access")
    public static boolean checkSign(ResultWrapper wrapper, Context context) {

        int index = wrapper.getR();
        int cryType = wrapper.getCode();
        String sign = wrapper.getSign();

        SDKCJEncrypt encrypt = new SDKCJEncrypt();

        encrypt.setSource((cryType + PayConstants.TAG + PayConstants.IMEI));
        encrypt.setCryptType(6);
        encrypt.setIndex(index);
        String encryptString = SDKEncryptJni.getInstance().Encrypt(encrypt, null);

        // On a match it returns true with no side effects. On a mismatch it logs both signatures
        // and their inputs in DES-encoded form, shows a toast through the given context and
        // returns false.
        if (sign.equals(encryptString)) {
            return true;
        } else {

            String msg =
                "服务端签名：" + sign + "   " + "客户端签名：" + encryptString + "   " + "wrapper.getCode():" + wrapper.getCode() + "   "
                    + "TAG:" + PayConstants.TAG + "   " + "IMEI:" + PayConstants.IMEI + "  " + "R:" + wrapper.getR();

            try {
                LogUtil.e("签名验证失败：" + DesUtil.encode(msg));
            } catch (Exception e) {
                LogUtil.e("签名验证失败日志输出异常：" + e.getMessage());
            }

            ToastUtil.showToast("签名验证失败！", context);
            return false;
        }

    }

    @SuppressWarnings("static-access")
    public static boolean checkSignBySuper(ResultWrapper wrapper, Context context, String IMEI, String tag) {

        int index = wrapper.getR();
        int cryType = wrapper.getCode();
        String sign = wrapper.getSign();

        SDKCJEncrypt encrypt = new SDKCJEncrypt();

        encrypt.setSource((cryType + tag + IMEI));
        encrypt.setCryptType(6);
        encrypt.setIndex(index);
        String encryptString = SDKEncryptJni.getInstance().Encrypt(encrypt, null);

        if (sign.equals(encryptString)) {
            return true;
        } else {
            String msg =
                "服务端签名：" + sign + "   " + "客户端签名：" + encryptString + "   " + "wrapper.getCode():" + wrapper.getCode() + "   "
                    + "TAG:" + PayConstants.TAG + "   " + "IMEI:" + PayConstants.IMEI + "  " + "R:" + wrapper.getR();

            try {
                LogUtil.e("超级SDK签名验证失败:" + DesUtil.encode(msg));
            } catch (Exception e) {
                LogUtil.e("超级SDK签名验证日志输出异常:" + e.getMessage());
            }

            ToastUtil.showToast("签名验证失败！", context);
            return false;
        }

    }

    /**
     * 把JSON数据转换成JavaBean
     * 
     * @param String 字符串
     * @param Class class类型 （通常为data结构的class）
     * @return ResultWrapper 结果集
     */
    public static ResultWrapper dataSwitch(String jsonStr, Class<?> dataClass) {

        if (jsonStr != null && !jsonStr.equals("")) {
            ResultWrapper result = null;
            ObjectMapper mapper = new ObjectMapper();
            try {

                // Jackson 1.x changes this config object in place, so the setting must happen
                // before readValue. Without it, any field the server adds that ResultWrapper lacks
                // would fail the parse.
                mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                // If this parse fails, result stays null and null is returned. If only the
                // conversion below fails, the parsed wrapper is returned with its data left
                // unconverted, because setData never runs.
                result = mapper.readValue(jsonStr.getBytes(), ResultWrapper.class);
                if (dataClass != null) {
                    result.setData(mapper.convertValue(result.getData(), dataClass));
                }
            } catch (JsonParseException e) {
                LogUtil.e(e.getMessage());
            } catch (JsonMappingException e) {
                LogUtil.out("服务端有未知字段返回 : JsonMappingException: " + e.getMessage());
            } catch (IllegalArgumentException e) {
                LogUtil.out("服务端有未知字段返回 : IllegalArgumentException: " + e.getMessage());
            } catch (IOException e) {
                LogUtil.e(e.getMessage());
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
            return result;
        }
        return null;
    }

    /**
     * 把JSON数据转换成JavaBean并对data进行解密
     * 
     * @param String 字符串
     * @param Class class类型 （通常为data结构的class）
     * @return ResultWrapper 结果集
     */
    public static ResultWrapper dataSwitchAndDecodeData(String jsonStr, Class<?> dataClass) {

        if (jsonStr != null && !jsonStr.equals("")) {
            ResultWrapper result = null;
            ObjectMapper mapper = new ObjectMapper();
            try {

                mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                result = mapper.readValue(jsonStr.getBytes(), ResultWrapper.class);

                // A data value that is not a String fails this cast and goes to the catch block
                // below.
                String decodeJson = DesUtil.decode((String)result.getData());

                LogUtil.out("解密之后 ：   " + decodeJson);

                result.setData(mapper.readValue(decodeJson.getBytes(), dataClass));
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
                if (result != null && dataClass != null) {
                    result.setData(null);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * 把JSON数据转换成JavaBean
     * 
     * @param String 字符串
     * @param Class class类型 （通常为data结构的class）
     * @return ResultWrapper 结果集
     */
    public static ResultWrapper kpDataSwitch(String jsonStr, Class<?> dataClass) {

        if (jsonStr != null && !jsonStr.equals("")) {
            ResultWrapper result = null;
            ObjectMapper mapper = new ObjectMapper();
            try {

                mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                result = mapper.readValue(jsonStr.getBytes(), ResultWrapper.class);
                if (dataClass != null) {
                    result.setData(mapper.convertValue(result.getData(), dataClass));
                }
            } catch (JsonParseException e) {
                LogUtil.e(e.getMessage());
            } catch (JsonMappingException e) {
                LogUtil.e(e.getMessage());
            } catch (IOException e) {
                LogUtil.e(e.getMessage());
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
            return result;
        }
        return null;
    }

    /**
     * 把JSON数据转换成JavaBean
     * 
     * @param String 字符串
     * @param Class class类型 （通常为data结构的class）
     * @return UCResultWrapper 结果集
     */
    public static UCResultWrapper ucDataSwitch(String jsonStr, Class<?> dataClass) {

        if (jsonStr != null && !jsonStr.equals("")) {
            UCResultWrapper result = null;
            ObjectMapper mapper = new ObjectMapper();
            try {

                mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                result = mapper.readValue(jsonStr.getBytes(), UCResultWrapper.class);
                if (dataClass != null) {
                    result.setData(mapper.convertValue(result.getData(), dataClass));
                }
            } catch (JsonParseException e) {
                LogUtil.e(e.getMessage());
            } catch (JsonMappingException e) {
                LogUtil.e(e.getMessage());
            } catch (IOException e) {
                LogUtil.e(e.getMessage());
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
            return result;
        }
        return null;
    }

    /**
     * 把JSON数据转换成JavaBean并对data进行解密
     * 
     * @param String 字符串
     * @param Class class类型 （通常为data结构的class）
     * @return UCResultWrapper 结果集
     */
    @SuppressLint("DefaultLocale")
    public static UCResultWrapper ucDataSwitchAndDecodeData(String jsonStr, Class<?> dataClass) {
        if (jsonStr != null && !jsonStr.equals("")) {
            UCResultWrapper result = null;
            ObjectMapper mapper = new ObjectMapper();
            try {

                mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                result = mapper.readValue(jsonStr.toLowerCase().getBytes(), UCResultWrapper.class);
                String data = DesUtil.decode((String)result.getData());
                Object obj = mapper.readValue(data.getBytes(), dataClass);
                result.setData(obj);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }

            return result;
        }
        return null;
    }

}
