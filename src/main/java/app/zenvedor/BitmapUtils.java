package app.zenvedor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap loading and saving, and the user's training samples (files in files/training).
 */
public class BitmapUtils {

    private static File trainingDir(Context context) {
        return new File(context.getFilesDir(), "training");
    }

    public static int countTrainingSamples(Context context) {
        File[] files = trainingDir(context).listFiles();
        return files == null ? 0 : files.length;
    }

    public static boolean hasTrainingSamples(Context context) {
        return countTrainingSamples(context) > 0;
    }

    /**
     * @return true when no sample is left
     */
    public static boolean deleteTrainingSamples(Context context) {
        File[] files = trainingDir(context).listFiles();
        boolean deleted = true;
        if (files != null) {
            for (File file : files) deleted &= file.delete();
        }
        return deleted;
    }

    /**
     * @return the decoded image, or null when it can't be read
     */
    public static Bitmap loadBitmapFromUri(Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Decodes the image subsampled by a power of two, keeping it at least width x height.
     */
    public static Bitmap loadSampledBitmap(Context context, Uri uri, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Writes the bitmap as a PNG into the app's files directory.
     */
    public static boolean saveBitmapPng(Context context, String fileName, Bitmap bitmap) {
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
