/*
 * Decoders report through handles whether they accept a source, then decode it into a resource of
 * the requested width and height.
 */
package app.options;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceDecoder<T> {
    boolean handles(T source, Options options) throws IOException;

    Resource<?> decode(T source, int width, int height, Options options) throws IOException;
}
