/*
 * Tracks the music stream volume as the value VolumeMapper.map(current, max) returns and reports
 * it to a listener. register reports the current value at once, then listens for every change
 * under Settings.System, including its descendants. onChange rereads the value and reports only
 * when it differs from the last one, which filters out unrelated setting changes.
 */
package app.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * Observes system settings changes and notifies a listener when the music stream volume changes.
 */
public final class VolumeObserver extends ContentObserver {
    private final Context context;
    private final VolumeListener listener;
    private final AudioManager audioManager;
    private final VolumeMapper volumeMapper;

    private float lastVolume;

    /**
     * The handler goes to ContentObserver, so onChange runs on its thread.
     */
    public VolumeObserver(Handler handler, Context context, VolumeMapper volumeMapper, VolumeListener listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volumeMapper = volumeMapper;
        this.listener = listener;
    }

    private float readVolumeRatio() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        return volumeMapper.map(currentVolume, maxVolume);
    }

    private boolean isChanged(float volume) {
        // Exact float comparison, so any difference in the mapped value counts as a change.
        return volume != lastVolume;
    }

    private void notifyListener() {
        listener.onVolumeChanged(lastVolume);
    }

    public void register() {
        // Seeding lastVolume before registering means onChange reports only real differences from
        // this initial value.
        lastVolume = readVolumeRatio();
        notifyListener();
        context.getContentResolver().registerContentObserver(
                        android.provider.Settings.System.CONTENT_URI, true, this);
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float volume = readVolumeRatio();
        if (isChanged(volume)) {
            lastVolume = volume;
            notifyListener();
        }
    }

}
