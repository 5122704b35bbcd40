package app.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.sytetor.snapcheats.prinotia.screenshot.UnknownTile;

import app.recognition.TestScreenshots;
import app.zenvedor.ScreenParser;
import core.BonusType;
import java.io.File;
import model.Tile;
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
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ocr_base_url", server.getBaseUrl()).commit();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void readsBoardRackAndBonusesThroughServer() throws Exception {
        RemoteOcrClient client = new RemoteOcrClient(context);
        client.parseScreenshot(TestScreenshots.draw(TestScreenshots.BOARD, TestScreenshots.RACK), TestScreenshots.bounds(), TestScreenshots.SCALE);

        TestScreenshots.assertBoard(client.getBoard());
        StringBuilder rack = new StringBuilder();
        for (Tile t : client.getExtraRow()) rack.append(t.letter);
        assertEquals(TestScreenshots.RACK, rack.toString());
        assertTrue(client.getExtraRow()[6].blank);
        assertTrue(client.isFinished());
        assertEquals(BonusType.TW_BONUS, client.getBoard()[0][0].bonus);
        assertEquals(BonusType.DW_BONUS, client.getBoard()[1][1].bonus);
        assertEquals(BonusType.TL_BONUS, client.getBoard()[1][5].bonus);
        // Board unknowns carry column then row, as the local parser gives them.
        UnknownTile unknown = (UnknownTile) client.getUnknownTiles().get(0);
        assertEquals(8, unknown.points);
        assertEquals(7, unknown.bonus);
        assertTrue(new File(context.getFilesDir(), unknown.letter).exists());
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
