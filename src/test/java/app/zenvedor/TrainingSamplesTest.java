package app.zenvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.recognition.TestScreenshots;
import app.recognition.TileClassifier;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrainingSamplesTest {
    @Test
    public void trainingSampleTeachesClassifierUntilDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(BitmapUtils.hasTrainingSamples(context));
        new File(context.getFilesDir(), "training").mkdirs();
        BitmapUtils.saveBitmapPng(context, "training/K1.png", TestScreenshots.tile('K', 60));
        assertEquals(1, BitmapUtils.countTrainingSamples(context));

        char letter = new TileClassifier().recognizeTile(BitmapUtils.scaleBitmap(TestScreenshots.tile('K', 40), 32, 32), 720,
                BitmapUtils.readTrainingSamples(context)).letter;
        assertEquals('K', letter);

        assertTrue(BitmapUtils.deleteTrainingSamples(context));
        assertFalse(BitmapUtils.hasTrainingSamples(context));
        assertTrue(BitmapUtils.readTrainingSamples(context).isEmpty());
    }
}
