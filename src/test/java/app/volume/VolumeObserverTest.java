/*
 * Drives a VolumeObserver from VolumeObserverFactory through register, a volume change and
 * unregister. The mapper turns the music volume into a fraction of the stream's maximum. The
 * listener should hear the current value once on register, once for each real change, and nothing
 * after unregister.
 */
package app.volume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolumeObserverTest {
    @Test
    public void notifiesOnRegisterAndOnlyWhenTheMappedVolumeChanges() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        List<Float> heard = new ArrayList<>();
        VolumeObserver observer = new VolumeObserverFactory().create(
                new Handler(Looper.getMainLooper()), context,
                (current, maximum) -> (float) current / maximum, heard::add);

        observer.register();
        assertEquals(Arrays.asList(0f), heard);

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        settingsChanged(context);
        // The second notification carries no change, so it must not add another 1.
        settingsChanged(context);
        assertEquals(Arrays.asList(0f, 1f), heard);

        observer.unregister();
        // After unregister, even a real change must go unheard.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        settingsChanged(context);
        assertEquals(Arrays.asList(0f, 1f), heard);
    }

    /**
     * Sends the content change the system reports for the music volume setting, then idles the
     * main looper so the observer's Handler delivers it.
     */
    private static void settingsChanged(Context context) {
        context.getContentResolver().notifyChange(
                Settings.System.getUriFor(Settings.System.VOLUME_SETTINGS_INT[AudioManager.STREAM_MUSIC]), null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
