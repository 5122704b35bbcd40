package j$.util.stream;

import j$.util.Spliterator;

import java.util.function.IntFunction;

/**
 * Slice stage that skips offset elements and keeps up to count after them; the shown code treats a
 * negative count as no upper limit.
 */
final class z2_2 extends k0_2 {
    final long m;
    final long n;

    z2_2(b_2 upstream, int flags, long offset, long count) {
        super(upstream, flags, 0);
        this.m = offset;
        this.n = count;
    }

    @Override
    final t2_2 Q(int flags, t2_2 sink) {
        return new y2_2(this, sink);
    }

    @Override
    final Spliterator O(b_2 pipeline, Spliterator spliterator) {
        long size = pipeline.F(spliterator);
        long count = this.n;
        // Exact size known up front: slice the wrapped spliterator directly
        if (size > 0L && spliterator.hasCharacteristics(16384)) {
            // 16384 is Spliterator.SUBSIZED, so every split reports an exact size and the slice
            // can be cut by position without buffering.
            long offset = this.m;
            return new B3_2((j$.util.Y_2) pipeline.W(spliterator), offset, E2_2.b(offset, count));
        }
        // Unordered source: encounter order need not be preserved
        if (!j3_2.ORDERED.n(pipeline.J())) {
            j$.util.Y_2 wrapped = (j$.util.Y_2) pipeline.W(spliterator);
            long offset = this.m;
            // Without encounter order any elements may be kept, so the skip folds into the count.
            // Size 10, offset 3, count 5 gives count 5, offset 0; count -1 gives 7. A negative
            // (unknown) size leaves the offset in place.
            if (offset <= size) {
                long remaining = size - offset;
                count = count >= 0L ? Math.min(count, remaining) : remaining;
                offset = 0L;
            }
            return new H3(wrapped, offset, count);
        }
        // Ordered, without exact split sizes: the slice is computed first and its spliterator
        // returned.
        return ((L0_2) new D2_2(this, pipeline, spliterator, new e2_2(2), this.m, this.n).invoke()).spliterator_2();
    }

    @Override
    final L0_2 N(b_2 pipeline, Spliterator spliterator, IntFunction function) {
        long size = pipeline.F(spliterator);
        // Exact size known up front: collect the slice directly
        if (size > 0L && spliterator.hasCharacteristics(16384)) {
            return z0_2.E(pipeline, E2_2.c(pipeline.I(), spliterator, this.m, this.n), true);
        }
        // Unordered source: encounter order need not be preserved
        if (!j3_2.ORDERED.n(pipeline.J())) {
            j$.util.Y_2 wrapped = (j$.util.Y_2) pipeline.W(spliterator);
            long offset = this.m;
            long count = this.n;
            // Same folding of the offset into the count as in O.
            if (offset <= size) {
                count = count >= 0L ? Math.min(count, size - offset) : size - offset;
                offset = 0L;
            }
            return z0_2.E(this, new H3(wrapped, offset, count), true);
        }
        return (L0_2) new D2_2(this, pipeline, spliterator, function, this.m, this.n).invoke();
    }
}
