/*
 * One shared instance serves every request; each doGet starts a fresh thread, builds the query
 * from the map, reads the whole response as UTF-8 text and posts the outcome back through a
 * Handler on the main looper.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * HTTP GET off the calling thread, the params URL-encoded into the query. The callback runs on the
 * main thread: the body goes to onSuccess, an error (an HTTP error status too) to onFail.
 */
public class HttpLite {
    private static final HttpLite sInstance = new HttpLite();

    public static HttpLite get(){
        return sInstance;
    }

    public void doGet(String url, Map<?, ?> params, HttpCallback<String> callback){
        // Bound to the main looper, so doGet may be called from any thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String body = request(url, params);
                mainHandler.post(() -> callback.onSuccess(body));
            } catch (Exception e) {
                // Every failure in request, including a null params map, ends here.
                mainHandler.post(() -> callback.onFail(e));
            }
        }).start();
    }

    private static String request(String url, Map<?, ?> params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            // The first pair opens with '?' and later ones with '&': {name=a b, os=android} gives
            // "?name=a+b&os=android", and an empty map leaves the URL as it is.
            query.append(query.length()==0 ? '?' : '&')
                    .append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
        // The \A delimiter makes the whole stream a single token; an empty body has no token, so
        // the result is "".
        Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    public abstract static class HttpCallback<T> {
        public abstract void onSuccess(T t);

        /**
         * The default only prints the stack trace; override it to react to failures.
         */
        public void onFail(Exception e){
            e.printStackTrace();
        }
    }
}
