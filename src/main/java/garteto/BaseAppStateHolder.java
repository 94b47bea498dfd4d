/*
 * Abstract state holder that passes null to AbstractHolder and exposes a constant DEFAULT_VALUE of
 * 0.
 */
package garteto;

/**
 * Holder base pour les state.
 */
public abstract class BaseAppStateHolder
		extends AbstractHolder
		implements StateSource
{
	public static final int DEFAULT_VALUE;

	static {
		DEFAULT_VALUE = 0;
	}

	protected BaseAppStateHolder() {
		super(null);
	}
}
