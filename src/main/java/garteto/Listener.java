/*
 * Three lifecycle callbacks an implementer receives: start, stop and release.
 */
package garteto;

public interface Listener {
  void onStart();
  void onStop();

  void onRelease();
}
