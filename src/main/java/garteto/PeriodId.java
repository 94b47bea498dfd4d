package garteto;

/**
 * Identifies a media period.
 */
public final class PeriodId {
}
