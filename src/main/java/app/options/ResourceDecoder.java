package app.options;

import java.io.IOException;

import n.v_2;

/**
 * Either the handles check or decode may throw IOException.
 */
public interface ResourceDecoder<T> {
    boolean handles(T source, Options options) throws IOException;

    v_2 decode(T source, int width, int height, Options options) throws IOException;
}
