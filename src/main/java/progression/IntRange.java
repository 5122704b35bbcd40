package progression;

/**
 * The ints from start to endInclusive; stepBy gives ranges with a larger step.
 */
public final class IntRange extends IntProgression implements ClosedRange<Integer> {
    public IntRange(int start, int endInclusive) {
        this(start, endInclusive, 1);
    }

    IntRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }

    @Override
    public Integer getStart() {
        return first;
    }

    @Override
    public Integer getEndInclusive() {
        return last;
    }
}
