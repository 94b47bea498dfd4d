/*
 * Holds a replaceable ImmersiveModeController; the field is mutable and public.
 */
package garteto;

public final class ImmersiveModeOwner {
    public ImmersiveModeController controller;
}
