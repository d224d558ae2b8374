/*
 * Builds the Retrofit instance used for requests. Timeout and interceptor settings are stored
 * through chained setters and read once by setRetrofit, which assembles an OkHttp client and a
 * Gson converter. The setters take effect only if called before setRetrofit. A later change needs
 * another setRetrofit call, which replaces the stored instance.
 */
package cn.brilelix.statecouncil.net;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {

    private Retrofit retrofit;
    /**
     * Dates use a fixed ISO-like pattern ending in a literal Z. Fields declared directly on
     * RealmObject are skipped, so only a subclass's own fields are converted.
     */
    private final Gson gson =
            new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return f.getDeclaringClass().equals(RealmObject.class);
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    })
                    .create();


    /**
     * The custom interceptor is added to the client only when this is true.
     */
    private boolean isInterceptor;
    /**
     * Timeouts are in milliseconds; zero, the default, keeps OkHttp's own timeout.
     */
    private int mConnectTimeout;
    private int mReadTimeout;

    /**
     * Read on every request at call time, so it may be set before or after setRetrofit, as long as
     * the interceptor was enabled before the build.
     */
    private IInterceptorListener mInterceptorListener;

    public RetrofitUtil addIInterceptorListener(IInterceptorListener interceptorListener) {
        this.mInterceptorListener = interceptorListener;
        return this;
    }

    public interface IInterceptorListener {
        Response setResponse(Interceptor.Chain chain) throws IOException;
    }


    public Retrofit setRetrofit() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Without a listener the request passes through unchanged.
                return mInterceptorListener != null ? mInterceptorListener.setResponse(chain) : chain.proceed(chain.request());
            }
        };

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The logging interceptor is added first, so it wraps the custom one and logs the bodies
        // of whatever that returns.
        builder.addInterceptor(logging);

        if (mConnectTimeout != 0) {
            builder.connectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS);//连接超时
        }
        if (mReadTimeout != 0) {
            builder.readTimeout(mReadTimeout, TimeUnit.MILLISECONDS);//读取超时
        }
        if (isInterceptor) {
            builder.addInterceptor(interceptor);
        }
        //初始化

        OkHttpClient client = builder.build();
        // Relative @Url values resolve against this base; absolute ones replace it.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://www.ja.gov.cn/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        return retrofit;


    }


    public RetrofitUtil setInterceptor(boolean interceptor) {
        isInterceptor = interceptor;
        return this;
    }

    public RetrofitUtil setReadTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
        return this;
    }

    public RetrofitUtil setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
        return this;
    }

}
