/*
 * Runs blocking HTTP requests through a given Retrofit instance and returns the raw response text,
 * or null when the call fails or has no body. The GET helpers build the address and the POST
 * helper normalises form values. sendMessage adds status interpretation on top of postByFieldMap,
 * reducing the reply to one of the status constants or a server message. Because call.execute()
 * blocks, callers run these off the main thread.
 */
package cn.brilelix.statecouncil.net.util;

import android.net.Uri;
import android.text.TextUtils;

import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.net.Api;
import cn.brilelix.statecouncil.util.Loger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NetHelper {

    public final static String TAG = NetHelper.class.getName();

    /**
     * Result markers that sendMessage returns alongside server-supplied text.
     */
    public final static String EMPTY = "empty";
    public final static String ERROR = "error";
    public final static String OK = "ok";


    /**
     * get方式 连接网络，不带标签
     *
     * @param url 连接地址
     * @return 服务器数据
     */
    public static String getNoField(String url, Retrofit retrofit) {
        // Stays null on an IOException or when Retrofit yields no body, which is the case for
        // non-2xx responses.
        String serverData = null;
        Response<ResponseBody> response;
        try {
            //得到Call对象
            Call<ResponseBody> call = retrofit.create(Api.class).getNoField(url);

            //同步方式执行请求，返回Response
            response = call.execute();
            if (response.body() != null) {
                serverData = response.body().string();
                // Closing releases the underlying connection once the text has been read.
                response.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Loger.e("io is exception-->>" + e.getMessage());
        }
        return serverData;
    }

    /**
     * get方式 连接网络，不带标签
     *
     * @param url 连接地址
     * @return 服务器数据
     */
    public static String getNoFieldPages(String url, Retrofit retrofit, int pageSize, long pageIndex) {
        String serverData = null;
        Response<ResponseBody> response;
        try {
            //得到Call对象
            Call<ResponseBody> call = retrofit.create(Api.class)
                    .getNoFieldPages(url, pageSize, pageIndex);

            //同步方式执行请求，返回Response
            response = call.execute();
            if (response.body() != null) {
                serverData = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            Loger.e("io is exception-->>" + e.getMessage());
        }
        return serverData;
    }

    /**
     * get请求，使用拼接字符串方式,拼接服务器地址和参数
     *
     * @param url      服务器地址
     * @param map      携带的参数
     * @return 服务器得到的数据
     */
    public static String getByFieldMap(String url, Retrofit retrofit, Map<String, Object> map) {

        // Builds url?k1=v1&k2=v2 with values URI-encoded and keys appended as given, in map
        // iteration order; for {page: 2, q: null} this yields url?page=2&q=.
        StringBuilder newUrl = new StringBuilder();
        newUrl.append(url).append("?");

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            newUrl.append(entry.getKey());
            newUrl.append("=");
            if (entry.getValue() == null) {
                newUrl.append("");
            } else {
                newUrl.append(Uri.encode(String.valueOf(entry.getValue())));
            }
            newUrl.append("&");
        }
        // Drops the trailing '&'; with an empty map it drops the '?' instead, leaving the bare
        // url.
        newUrl.deleteCharAt(newUrl.length() - 1);
        Loger.e(newUrl);
        //得到拼接后的完整地址
        return getNoField(newUrl.toString(), retrofit);
    }


    /**
     * post方法提交表单,不带标签
     *
     * @param url     服务器地址
     * @param map     提交的参数
     * @return 服务器数据
     */
    public static String postByFieldMap(String url, Retrofit retrofit, Map<String, Object> map) {

        //值为null的参数替换为空字符串
        Map<String, Object> tempMap = new HashMap<>();
        // Copies into a new map so the caller's map is left unchanged, with null values mapped to
        // empty strings before they reach the form encoder.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                tempMap.put(entry.getKey(), "");
            } else {
                tempMap.put(entry.getKey(), entry.getValue());
            }
        }

        Call<ResponseBody> call;
        Response<ResponseBody> response;
        String serverData = null;

        try {

            call = retrofit.create(Api.class).subFieldMap(url, tempMap);

            response = call.execute();
            if (response.body() != null) {
                serverData = response.body().string();
                response.body().close();
            }

        } catch (IOException e) {
            Loger.e("io is exception-->>" + e.getMessage());
        }
        return serverData;
    }

    /**
     * Posts the SMS-code request synchronously, so it must run off the main thread.
     */
    public static String sendMessage(Map<String, Object> map) {

        String servData = NetHelper.postByFieldMap("https://www.ja.gov.cn/mobile/getSmsCode", App.mRetrofit, map);

        String s;

        // A null or empty reply, which includes any network failure, is reported as EMPTY.
        if (TextUtils.isEmpty(servData)) {
            s = NetHelper.EMPTY;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(servData);
                // The string comparison amounts to status != 0. {"status":1} gives OK, while
                // {"status":0,"desc":"x"} returns x. A missing status reads as 0, and a missing
                // desc gives an empty string.
                if (!"0".equals("" + jsonObject.optInt("status"))) {
                    s = NetHelper.OK;
                } else {
                    s = jsonObject.optString("desc");
                }
            } catch (JSONException e) {
                Loger.e("json parse error-->>" + e.getMessage());
                // Text that is not a JSON object yields ERROR.
                s = NetHelper.ERROR;
            }
        }

        return s;
    }


}
