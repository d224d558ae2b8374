/*
 * Declares the Retrofit endpoints this package calls; each takes a full or relative address
 * through @Url and returns a raw ResponseBody call, leaving parsing to the caller.
 */
package cn.brilelix.statecouncil.net;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Instances come from Retrofit.create, which NetHelper calls on each request.
 */
public interface Api {

    /**
     * Get请求 url拼接域名
     */
    @GET
    Call<ResponseBody> getNoField(@Url String url);

    /**
     * Get请求 url拼接域名
     */
    @GET
    Call<ResponseBody> getNoFieldPages(
            @Url String url, @Query("pageSize") int pageSize, @Query("pageIndex") long pageIndex);

    /**
     * post请求 不带标签和拼接域名
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> subFieldMap(@Url String url, @FieldMap Map<String, Object> map);
}
