package app.zenvedor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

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
     * Moves a tile picture saved in the files directory into the training samples, named for the
     * letter as readTrainingSamples reads it.
     */
    public static boolean saveTrainingSample(Context context, String tileFile, char letter) {
        trainingDir(context).mkdirs();
        return new File(context.getFilesDir(), tileFile)
                .renameTo(new File(trainingDir(context), letter + "" + countTrainingSamples(context) + ".png"));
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

    public static boolean isLandscape(Bitmap bitmap) {
        return bitmap.getWidth() > bitmap.getHeight();
    }

    private static int luma(int pixel) {
        return (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
    }

    /**
     * A new grey copy; the source is left to the caller.
     */
    public static Bitmap toGrayscale(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int l = luma(pixels[i]);
            pixels[i] = Color.rgb(l, l, l);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Always a new bitmap, so the caller may recycle the source.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Bitmap ret = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return ret == bitmap ? bitmap.copy(bitmap.getConfig(), true) : ret;
    }

    /**
     * Glyph features: the box around the dark (ink) pixels inside a tenth's margin is cut into
     * grid x grid cells, and each feature is the percentage of ink in its cell, row by row. All
     * zero when there is no ink.
     */
    public static int[] extractGridFeatures(Bitmap bitmap, int grid) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        boolean[] ink = new boolean[w * h];
        int x0 = w, y0 = h, x1 = -1, y1 = -1;
        for (int y = h / 10; y < h - h / 10; y++) {
            for (int x = w / 10; x < w - w / 10; x++) {
                if (luma(bitmap.getPixel(x, y)) < 128) {
                    ink[y * w + x] = true;
                    x0 = Math.min(x0, x);
                    y0 = Math.min(y0, y);
                    x1 = Math.max(x1, x);
                    y1 = Math.max(y1, y);
                }
            }
        }
        int[] features = new int[grid * grid];
        if (x1 < 0) return features;
        int bw = x1 - x0 + 1;
        int bh = y1 - y0 + 1;
        for (int gy = 0; gy < grid; gy++) {
            int ya = y0 + gy * bh / grid;
            int yb = Math.max(ya + 1, y0 + (gy + 1) * bh / grid);
            for (int gx = 0; gx < grid; gx++) {
                int xa = x0 + gx * bw / grid;
                int xb = Math.max(xa + 1, x0 + (gx + 1) * bw / grid);
                int n = 0;
                for (int y = ya; y < yb; y++) {
                    for (int x = xa; x < xb; x++) {
                        if (ink[y * w + x]) n++;
                    }
                }
                features[gy * grid + gx] = 100 * n / ((yb - ya) * (xb - xa));
            }
        }
        return features;
    }

    /**
     * Glyph templates from an asset; a new list the caller may add to (empty when the asset
     * can't be read).
     */
    public static List readSamplesFromAssets(Context context, String assetName) {
        // One template a line: the letter, ':', then the 25 numbers extractGridFeatures(tile, 5)
        // gives for it, comma separated. Lines starting with '#' are comments.
        List<GlyphTemplate> templates = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] values = line.substring(2).split(",");
                int[] features = new int[values.length];
                for (int i = 0; i < values.length; i++) features[i] = Integer.parseInt(values[i].trim());
                templates.add(new GlyphTemplate(line.charAt(0), features));
            }
        } catch (IOException e) {
            // no templates
        }
        return templates;
    }

    /**
     * Templates from the user's training samples: each PNG in files/training shows one tile,
     * and its name starts with the tile's letter.
     */
    public static List readTrainingSamples(Context context) {
        List<GlyphTemplate> templates = new ArrayList<>();
        File[] files = trainingDir(context).listFiles();
        if (files == null) return templates;
        for (File file : files) {
            Bitmap sample;
            try (InputStream in = new FileInputStream(file)) {
                sample = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                continue;
            }
            if (sample == null) continue;
            Bitmap tile = scaleBitmap(sample, 32, 32);
            templates.add(new GlyphTemplate(Character.toUpperCase(file.getName().charAt(0)), extractGridFeatures(tile, 5)));
            tile.recycle();
            sample.recycle();
        }
        return templates;
    }
}
