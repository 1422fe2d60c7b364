/*
 * Stand-in for GPUImage (an OpenGL renderer that can't run here): shows the image file unfiltered,
 * keeps the filter it was given, and capture() returns a copy of the image.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

public class GPUImageView extends ImageView {
    private Bitmap mImage;
    private GPUImageFilter mFilter;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImage(File file) {
        mImage = BitmapFactory.decodeFile(file.getAbsolutePath());
        setImageBitmap(mImage);
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
        invalidate();
    }

    public GPUImageFilter getFilter() {
        return mFilter;
    }

    /**
     * Gives the unfiltered image, unlike GPUImage's filtered render; blank when none.
     */
    public Bitmap capture() throws InterruptedException {
        if (mImage == null) {
            return Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        }
        return mImage.copy(Bitmap.Config.ARGB_8888, true);
    }
}
