/*
 * Builds an OkHttp client builder that reports download progress. When a listener is given, a
 * network interceptor wraps every response body in ProgressResponseBody. That body's source counts
 * bytes as the caller reads them and reports running totals to the listener. Without a listener
 * the builder comes back plain.
 */
package cn.brilelix.statecouncil.libs.update;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressHelper {

    public interface ProgressListener {
        void onProgress(long bytesRead, long contentLength, boolean done);
    }

    public static OkHttpClient.Builder addProgress(final ProgressListener listener) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A null listener adds no interceptor, so responses pass through unwrapped.
        if (listener != null) {
            builder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new ProgressResponseBody(response.body(), listener))
                            .build();
                }
            });
        }
        return builder;
    }

    static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached, because the body can be consumed only once. A second wrapper
            // would also restart its count at 0.
            if (source == null) {
                source = Okio.buffer(progressSource(body.source()));
            }
            return source;
        }

        private Source progressSource(Source source) {
            return new ForwardingSource(source) {
                long totalRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // A read of -1 marks the end of the stream and adds nothing. For example,
                    // reads of 8192, then 1808, then -1 report totals of 8192, 10000, and then
                    // 10000 with done true.
                    totalRead += read != -1 ? read : 0;
                    // Called on every read, on the thread doing the reading; contentLength is -1
                    // when the response gives no length.
                    listener.onProgress(totalRead, body.contentLength(), read == -1);
                    return read;
                }
            };
        }
    }
}
