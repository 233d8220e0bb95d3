/*
 * Decodes the file at path off the main thread and shrinks it with thumbnailOf. PhotoSaver also
 * calls thumbnailOf, so saved and reloaded photos give thumbnails of the same size. Only a
 * non-null thumbnail reaches the listener.
 */
package com.os10.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;

import com.os10.listener.BitmapReadyListener;
import com.os10.util.ViewUtils;

/**
 * Loads a thumbnail of the photo at path in the background and hands it to the listener on the
 * main thread. The decoding options may be null.
 */
public class ThumbnailLoader extends AsyncTask<Void, Void, Bitmap> {
    /** The gallery button's size. */
    private static final float THUMBNAIL_DP = 56f;

    private final Context context;
    private final String path;
    private final BitmapFactory.Options options;
    private final BitmapReadyListener listener;

    public ThumbnailLoader(Context context, String path, BitmapFactory.Options options,
            BitmapReadyListener listener) {
        this.context = context;
        this.path = path;
        this.options = options;
        this.listener = listener;
    }

    /** A centred square crop of the photo at the gallery button's size. */
    static Bitmap thumbnailOf(Context context, Bitmap photo) {
        // The dp size is scaled by screen density and rounded: at density 3, 56 dp is 168 px.
        int size = ViewUtils.dpToPx(context, THUMBNAIL_DP);
        // extractThumbnail scales the photo to cover the square and keeps its centre, so a 600x800
        // photo keeps its middle 600x600 band.
        return ThumbnailUtils.extractThumbnail(photo, size, size);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap photo = BitmapFactory.decodeFile(path, options);
        // A photo that was deleted since it was saved leaves the button as it is.
        return photo == null ? null : thumbnailOf(context, photo);
    }

    @Override
    protected void onPostExecute(Bitmap thumbnail) {
        if (thumbnail != null) {
            listener.onBitmapReady(thumbnail);
        }
    }
}
