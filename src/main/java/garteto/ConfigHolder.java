/*
 * Pairs the entries list of a RequestOptions with a Configuration. enabled starts false until
 * something outside sets it.
 */
package garteto;

import java.util.List;

public final class ConfigHolder
{
    public final List items;
    public boolean enabled;
    public final Configuration config;

    public ConfigHolder(RequestOptions options, Configuration config) {
        this.items = options.entries;
        this.config = config;
    }
}
