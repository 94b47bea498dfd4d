/*
 * Pairs an ImmersiveModeOwner with a target object; both fields are mutable.
 */
package garteto;

public final class ImmersiveModeRequest {
    public ImmersiveModeOwner owner;
    public Object target;
}
