/*
 * Builds one shared OkHttpClient and Retrofit when the class loads, and passes the same client to
 * OkHttpUtils. The createService overloads return Retrofit-generated implementations of API
 * interfaces. The one-argument form reuses the shared Retrofit. The others build a new Retrofit on
 * each call, with a given base URL, a given client, or both.
 */
package com.ixvirel.http;

import com.ixvirel.interceptor.ParamsInterceptor;
import com.ixvirel.interceptor.ResponseInterceptor;
import com.ixvirel.utils.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 使用Retrofit自动生成代码实现API规范接口
 */
public class ServiceFactory {

    /**
     * API is the base URL of the shared Retrofit; Retrofit rejects a base URL whose path does not
     * end in a slash.
     */
    public static final String API = ServerUrl.of("https://service.example/");
    public static final String SERVICE = ServerUrl.of("https://service.example");
    /**
     * 所有Retrofit都必须依赖于OKHttp
     */
    private static OkHttpClient sClient;
    /**
     * In seconds; applied separately to connect, write and read, so a slow call can take longer
     * than 20 seconds in total.
     */
    private static final int DEFAULT_TIMEOUT = 20;
    private static Retrofit sRetrefit;

    //静态代码块
    static {

        // Sends each log line to OkHttp's Platform logger at WARN level.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Platform.get().log(Platform.WARN, message, null);
                    }
                });
        // Application interceptors run in the order they are added, so the logger sees each
        // request before the params and response interceptors and sees the response after they
        // return. With retries off, a failed connection is reported after one attempt.
        sClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(interceptor.setLevel(HttpLoggingInterceptor.Level.BODY))
                .addInterceptor(new ParamsInterceptor.Builder()
                        .build())
                .addInterceptor(new ResponseInterceptor())
                .retryOnConnectionFailure(false)
                .build();

        // OkHttpUtils requests go through the same interceptors, timeouts and connection pool as
        // the Retrofit services.
        OkHttpUtils.initClient(sClient);

        // Only this shared Retrofit uses LenientGsonConverterFactory; every other overload uses
        // plain GsonConverterFactory, so the same JSON may parse differently.
        sRetrefit = new Retrofit.Builder()
                .client(sClient)
                .baseUrl(API)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(LenientGsonConverterFactory.create())
                .build();
    }

    /**
     * 创建默认的一个Retrofit服务
     */
    public static <T> T createService(Class<T> service) {
        // Every service created here shares the one Retrofit, client and converter built in the
        // static block.
        return sRetrefit.create(service);
    }

    /**
     * 创建一个可以方便配置Url的Service
     */
    public static <T> T createService(String baseUrl, Class<T> service) {
        // A new Retrofit is built on each call but keeps sClient, so interceptors and timeouts
        // still apply; baseUrl must end with a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .client(sClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * 创建一个可以方便配置OkHttp的Service
     */
    public static <T> T createService(Class<T> service, OkHttpClient client) {
        // The given client replaces sClient entirely, so the logging, params and response
        // interceptors and the 20-second timeouts apply only if that client has them.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(API)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * 创建一个可以方便配置Url和OkHttp的Service
     */
    public static <T> T createService(String baseUrl, Class<T> service, OkHttpClient client) {
        // Both the base URL and the client are replaced, so nothing from the shared setup carries
        // over except the RxJava call adapter.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
