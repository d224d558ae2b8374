// Stand-in for Fresco's SimpleDraweeView: an ImageView that fetches and decodes the image of a URI on a thread.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {

    private Uri mUri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Uri getImageUri() {
        return mUri;
    }

    @Override
    public void setImageURI(final Uri uri) {
        mUri = uri;
        setImageDrawable(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(uri.toString()).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (uri.equals(mUri)) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // The image stays empty, as Fresco leaves a failed image.
                }
            }
        }).start();
    }
}
