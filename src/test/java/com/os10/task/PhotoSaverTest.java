/*
 * Checks that PhotoSaver, run directly on the test thread, turns a JPEG by the given degrees and,
 * with the flag set, crops it to a centred square, writing the file whose path AppPrefs keeps as
 * the last photo.
 */
package com.os10.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.os10.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoSaverTest {

    @Test
    public void aSquarePhotoIsTurnedThenCroppedAboutItsCentre() {
        // 800x600, black with a white quarter at the top left.
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.BLACK);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        canvas.drawRect(0, 0, 400, 300, white);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);

        Context context = RuntimeEnvironment.getApplication();
        // A null result would mean the save failed.
        assertNotNull(new PhotoSaver(context, jpeg.toByteArray(), 180, true, null).doInBackground());
        Bitmap photo = BitmapFactory.decodeFile(AppPrefs.getLastPhotoPath(context));
        assertEquals(600, photo.getWidth());
        assertEquals(600, photo.getHeight());
        // Turned, the white quarter spans x 400..800 and y 300..600; the crop keeps x 100..700.
        int[][] points = { { 290, 590 }, { 310, 590 }, { 590, 310 }, { 590, 290 }, { 10, 10 } };
        int[] whites = { 0, 1, 1, 0, 0 };
        for (int i = 0; i < points.length; i++) {
            int pixel = photo.getPixel(points[i][0], points[i][1]);
            // The red channel is tested against 128 so that JPEG blur near the edges still
            // classifies each point as white or black.
            assertEquals("at " + points[i][0] + "," + points[i][1], whites[i], Color.red(pixel) > 128 ? 1 : 0);
        }
    }
}
