package garteto;

public final class RenderState {
}
