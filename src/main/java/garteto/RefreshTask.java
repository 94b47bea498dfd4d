package garteto;

/**
 * Single-method callback; a refresh call does the implementation's refreshing.
 */
public interface RefreshTask {
    void refresh();
}
