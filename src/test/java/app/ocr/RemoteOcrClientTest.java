/*
 * Runs RemoteOcrClient against a local OCR server. The server starts before each test and stops
 * after it, and its base URL is written into the default shared preferences. The test sends a
 * blank 720x1280 bitmap and expects a ParseFailure instead of a parsed board.
 */
package app.ocr;

import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;


import app.recognition.TestScreenshots;
import app.zenvedor.ScreenParser;
import ocrserver.OcrServerStandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteOcrClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private OcrServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new OcrServerStandIn();
        // Points the client at this server through the ocr_base_url preference; commit stores the
        // setting before the client is built in the test body.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ocr_base_url", server.getBaseUrl()).commit();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void screenshotWithoutBoardFails() {
        RemoteOcrClient client = new RemoteOcrClient(context);
        try {
            client.parseScreenshot(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888), TestScreenshots.bounds(), 2f);
            fail();
        } catch (ScreenParser.ParseFailure expected) {
            // the stand-in answers success false: no board in a blank image
        }
    }
}
