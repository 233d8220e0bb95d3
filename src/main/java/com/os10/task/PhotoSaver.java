/*
 * Built with all its inputs and run once through execute. doInBackground does the decode, turn,
 * crop, write and media scan off the main thread, and returns a thumbnail, or null when writing
 * fails. onPostExecute passes on only a non-null result, so a failed write calls no listener and
 * keeps the previous last path.
 */
package com.os10.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.os10.beauty.R;
import com.os10.listener.BitmapLoadedListener;
import com.os10.util.AppPrefs;
import com.os10.util.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Saves the camera's JPEG in the background: turned by rotation, cropped to a centred square when
 * square is set, written to DCIM/<app name>/ and stored as the last photo. The listener then gets
 * its thumbnail on the main thread.
 */
public class PhotoSaver extends AsyncTask<Void, Void, Bitmap> {
    private final Context context;
    private final byte[] data;
    private final int rotation;
    private final boolean square;
    private final BitmapLoadedListener listener;

    public PhotoSaver(Context context, byte[] data, int rotation, boolean square,
            BitmapLoadedListener listener) {
        this.context = context;
        this.data = data;
        this.rotation = rotation;
        this.square = square;
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix matrix = new Matrix();
        // postRotate turns by rotation degrees clockwise, and createBitmap swaps the sides on
        // quarter turns: an 800x600 picture at 90 becomes 600x800.
        matrix.postRotate(rotation);
        photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
        if (square) {
            int size = Math.min(photo.getWidth(), photo.getHeight());
            // The crop takes the shorter side and centres it: from 600x800 the square is 600,
            // starting at x 0 and y (800 - 600) / 2 = 100.
            photo = Bitmap.createBitmap(photo, (photo.getWidth() - size) / 2,
                    (photo.getHeight() - size) / 2, size, size);
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                context.getString(R.string.squarecamera__app_name));
        dir.mkdirs();
        File file = new File(dir, new SimpleDateFormat("'IMG_'yyyyMMddHHmmss'.jpg'").format(new Date()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The path is stored only after the JPEG was written.
        AppPrefs.setLastPhotoPath(context, file.getAbsolutePath());
        ViewUtils.scanMedia(context, Uri.fromFile(file));
        // The thumbnail comes from the bitmap in memory, not from reading the file back.
        return ThumbnailLoader.thumbnailOf(context, photo);
    }

    @Override
    protected void onPostExecute(Bitmap thumbnail) {
        if (thumbnail != null) {
            listener.onBitmapLoaded(thumbnail);
        }
    }
}
