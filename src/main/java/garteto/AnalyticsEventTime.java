package garteto;

/**
 * The time of one analytics event.
 */
public final class AnalyticsEventTime {
}
