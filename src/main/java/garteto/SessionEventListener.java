package garteto;

/**
 * Callback told which period and window a session error came from.
 */
public interface SessionEventListener {
    void onSessionError(PeriodId periodId, int windowIndex, Throwable error);
}
