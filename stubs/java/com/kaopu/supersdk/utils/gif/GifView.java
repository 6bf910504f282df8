/*
 * Stand-in for GifView of the maker's utility library (com.kaopu.supersdk.utils.gif), which no
 * registry serves: an image view that shows a GIF given as a stream; it shows the GIF's first frame.
 */
package com.kaopu.supersdk.utils.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends ImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decodes the stream (and closes it) and shows its first frame. */
    public void setGifImage(InputStream is) {
        try {
            Bitmap frame = BitmapFactory.decodeStream(is);
            if (frame != null) {
                setImageBitmap(frame);
            }
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }
}
