package core;

/**
 * Premium of a board square.
 */
public enum BonusType {
    NO_BONUS, DL_BONUS, TL_BONUS, DW_BONUS, TW_BONUS, START_DW_BONUS
}
