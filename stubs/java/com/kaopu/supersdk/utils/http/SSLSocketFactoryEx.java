/*
 * Stand-in for SSLSocketFactoryEx of the maker's utility library (com.kaopu.supersdk.utils.http),
 * which no registry serves: hands out a new Apache HttpClient for http and https. The https scheme
 * keeps the platform's certificate and host-name checks.
 * The client is built from the classes that android-all and httpclient 4.5 share in the same form
 * (android-all comes first on the class path and holds its own SSLSocketFactory and HttpParams).
 */
package com.kaopu.supersdk.utils.http;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SSLSocketFactoryEx {

    private static final int DEFAULT_TIMEOUT = 15000;

    public static HttpClient getNewHttpClient() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, DEFAULT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, DEFAULT_TIMEOUT);
        return new DefaultHttpClient(new BasicClientConnectionManager(registry), params);
    }
}
