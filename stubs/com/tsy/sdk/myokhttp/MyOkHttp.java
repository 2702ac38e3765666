/*
 * Stand-in for the MyOkHttp library (com.tsy.sdk.myokhttp), which no registry serves: a small
 * replacement over OkHttp 3 with only the members that this app calls. Callbacks run on the main thread.
 */
package com.tsy.sdk.myokhttp;

import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.myokhttp.response.DownloadResponseHandler;
import com.tsy.sdk.myokhttp.response.RawResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MyOkHttp {
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public GetBuilder get() {
        return new GetBuilder();
    }

    public DownloadBuilder download() {
        return new DownloadBuilder();
    }

    public void cancel(Object tag) {
        List<Call> calls = new ArrayList<>(mClient.dispatcher().queuedCalls());
        calls.addAll(mClient.dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    /** Reads the body on OkHttp's thread and gives what is to run on the main thread. */
    private interface BodyReader {
        Runnable read(Call call, Response response) throws IOException;
    }

    private interface FailureCallback {
        void onFailure(int statusCode, String message);
    }

    private void send(HttpUrl url, Object tag, final BodyReader reader, final FailureCallback failure) {
        Request request = new Request.Builder().url(url).tag(tag).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, 0, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        post(call, reader.read(call, response));
                    } else {
                        fail(call, response.code(), "HTTP " + response.code());
                    }
                } catch (IOException e) {
                    fail(call, response.code(), e.toString());
                } finally {
                    response.close();
                }
            }

            private void fail(Call call, final int code, final String message) {
                post(call, () -> failure.onFailure(code, message));
            }
        });
    }

    private void post(Call call, Runnable runnable) {
        if (!call.isCanceled()) mMainHandler.post(runnable);
    }

    public class GetBuilder {
        private String mUrl;
        private Object mTag;
        private final Map<String, String> mParams = new LinkedHashMap<>();

        public GetBuilder url(String url) {
            mUrl = url;
            return this;
        }

        public GetBuilder addParam(String key, String value) {
            mParams.put(key, value);
            return this;
        }

        public GetBuilder tag(Object tag) {
            mTag = tag;
            return this;
        }

        public void enqueue(final RawResponseHandler handler) {
            HttpUrl.Builder url = HttpUrl.get(mUrl).newBuilder();
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            send(url.build(), mTag, (call, response) -> {
                final String text = response.body().string();
                return () -> handler.onSuccess(response.code(), text);
            }, handler::onFailure);
        }
    }

    public class DownloadBuilder {
        private String mUrl;
        private String mFilePath;
        private Object mTag;

        public DownloadBuilder url(String url) {
            mUrl = url;
            return this;
        }

        public DownloadBuilder filePath(String filePath) {
            mFilePath = filePath;
            return this;
        }

        public DownloadBuilder tag(Object tag) {
            mTag = tag;
            return this;
        }

        public void enqueue(final DownloadResponseHandler handler) {
            send(HttpUrl.get(mUrl), mTag, (call, response) -> {
                ResponseBody body = response.body();
                final File file = new File(mFilePath);
                final long total = body.contentLength();
                long current = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        final long done = current += n;
                        post(call, () -> handler.onProgress(done, total));
                    }
                }
                return () -> handler.onFinish(file);
            }, (statusCode, message) -> handler.onFailure(message));
        }
    }
}
