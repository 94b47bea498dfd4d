package garteto;

/**
 * Callback that receives a StateUpdate.
 */
public interface StateListener {
    void onStateUpdate(StateUpdate update);
}
