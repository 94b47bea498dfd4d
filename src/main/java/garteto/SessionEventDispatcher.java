package garteto;

/**
 * Delivers session events for one window and period.
 */
public final class SessionEventDispatcher {
    public PeriodId periodId;
    public int windowIndex;
}
