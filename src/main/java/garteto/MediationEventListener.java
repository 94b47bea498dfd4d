package garteto;

/**
 * Receives the events of a loaded mediated ad.
 */
public interface MediationEventListener {
}
