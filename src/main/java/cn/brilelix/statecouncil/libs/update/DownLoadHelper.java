/*
 * Downloads an installer package and launches the system installer on it. downFile builds a
 * one-off Retrofit client and enqueues the request for apkUrl. MyCallback then writes the body to
 * savePath and calls instanll with the saved file. Network failures and I/O errors go to the
 * ErrorCallBack, while a missing body or a failed launch shows a toast.
 */
package cn.brilelix.statecouncil.libs.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.net.Api;
import cn.brilelix.statecouncil.util.Loger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownLoadHelper {

    /**
     * Called on network failure and on any IOException while writing or closing; it can fire twice
     * if both writing and closing fail.
     */
    private ErrorCallBack mErrorCallBack;

    public interface ErrorCallBack{
        void onErrorCallBack();
    }

    public DownLoadHelper(ErrorCallBack errorCallBack) {
        mErrorCallBack = errorCallBack;
    }

    /**
     * Any existing file at savePath is overwritten.
     */
    public void downFile(String savePath, WeakReference<Context> contextWeakReference, String apkUrl) {
        // Retrofit needs a base URL; the file actually fetched comes from apkUrl through
        // Api.getNoField.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://www.ja.gov.cn/");
        OkHttpClient.Builder builder = ProgressHelper.addProgress(null);
        Retrofit retrofit = retrofitBuilder.client(builder.build()).build();
        Call<ResponseBody> call = retrofit.create(Api.class).getNoField(apkUrl);
        // Retrofit on Android runs the callback on the main thread, so the file write in
        // onResponse also happens there.
        call.enqueue(new MyCallback(savePath, contextWeakReference));
    }

    class MyCallback implements Callback<ResponseBody> {
        private String savePath;
        private Context context;

        public MyCallback(String savePath, WeakReference<Context> contextWeakReference) {
            this.savePath = savePath;
            // The referent is read only once, so from here on the callback holds a strong
            // reference to the context.
            this.context = contextWeakReference.get();
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            InputStream is = null;
            // The body is copied in 1024-byte chunks. A 3000-byte file, for example, takes reads
            // of 1024, 1024 and 952 bytes, and then read returns -1.
            byte[] buf = new byte[1024];
            int len = 0;
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            try {
                // Retrofit gives a null body for non-2xx responses, so an HTTP error status lands
                // in the install_fail toast branch.
                if (response.body() != null) {
                    is = response.body().byteStream();
                    File file = new File(savePath);
                    fos = new FileOutputStream(file);
                    bis = new BufferedInputStream(is);

                    while ((len = bis.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        fos.flush();
                    }
                    // 下载完成
                    if (file.exists()) {
                        instanll(file, context);
                    } else {
                        Toast.makeText(context, R.string.install_fail, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, R.string.install_fail, Toast.LENGTH_LONG).show();
                }
            } catch (IOException e) {
                mErrorCallBack.onErrorCallBack();
                Loger.e("安装出现异常-->>" + e.getMessage());
            } finally {
                // Each stream is null-checked because an early exit can leave it unopened.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    mErrorCallBack.onErrorCallBack();
                    Loger.e("安装出现异常-->>" + e.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Loger.d("onFailure");
            mErrorCallBack.onErrorCallBack();
            Toast.makeText(context, R.string.install_fail, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens the file with the package-installer MIME type and then finishes the calling Activity.
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity. Any
     * exception in this method ends in the install_fail toast.
     */
    public void instanll(File file, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");    //执行的数据类型
            context.startActivity(intent);
            ((Activity)context).finish();
        } catch (Exception e) {
            Toast.makeText(context, R.string.install_fail, Toast.LENGTH_LONG).show();
        }
    }

}
