package garteto;

import java.util.Set;

/**
 * Narrows BaseProvider's get so that it returns a Set.
 */
public interface SetFactory extends BaseProvider {
    @Override
    Set get();
}
