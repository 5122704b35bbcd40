package j$.util.stream;

import j$.util.Spliterator;

import java.util.function.Consumer;

/**
 * Slice spliterator whose splits and traversal go through the j$.util.T_2 view.
 */
final class z3_2 extends C3_2 implements j$.util.T_2 {
    public z3_2(Spliterator spliterator, long sliceStart, long sliceEnd, long start, long end) {
        super(spliterator, sliceStart, sliceEnd, start, end);
    }

    public z3_2(j$.util.b0_2 source, long sliceStart, long sliceEnd) {
        super(source, sliceStart, sliceEnd);
    }

    @Override
    protected final Spliterator a(Spliterator spliterator, long sliceStart, long sliceEnd, long start, long end) {
        return new z3_2((j$.util.T_2) spliterator, sliceStart, sliceEnd, start, end);
    }

    @Override
    protected final Object b() {
        return new E0_2(1);
    }

    @Override
    public final void forEachRemaining(Consumer consumer) {
        j$.util.b_2.a(this, consumer);
    }

    @Override
    public final boolean tryAdvance(Consumer consumer) {
        return j$.util.b_2.f(this, consumer);
    }
}
