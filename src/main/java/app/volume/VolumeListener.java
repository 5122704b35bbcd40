package app.volume;

/**
 * Told the mapped volume at registration and whenever it changes.
 */
public interface VolumeListener {
    void onVolumeChanged(float volume);
}
