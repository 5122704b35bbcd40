package app.volume;

/**
 * Maps a stream's volume step and its maximum to the value the listener receives.
 */
public interface VolumeMapper {
    float map(int current, int max);
}
