/*
 * Turns immersive mode on or off for a given target object.
 */
package garteto;

public interface ImmersiveModeController {
    void setImmersiveMode(Object target, boolean enabled);
}
