/*
 * Builds a VolumeObserver without registering it; callers still call register to start updates.
 */
package app.volume;

import android.content.Context;
import android.os.Handler;

public class VolumeObserverFactory {
    public VolumeObserver create(Handler handler, Context context, VolumeMapper volumeMapper, VolumeListener listener) {
        return new VolumeObserver(handler, context, volumeMapper, listener);
    }
}
