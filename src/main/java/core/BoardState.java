package core;

/**
 * A board whose squares a scorer may read.
 */
public interface BoardState {
}
