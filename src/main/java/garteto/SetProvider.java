/*
 * Supplies ModuleHolder values built from two providers, with kind choosing the recipe. Kind 0
 * returns a set holding one holder over the primary's settings value, or an empty set when the
 * secondary's JSON is null. Any other kind returns a single holder over either the legacy or the
 * modern config, picked by a configuration flag. Both providers are called on every get, even when
 * one result goes unused.
 */
package garteto;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Collections;
import java.util.Set;

import org.json.JSONObject;

public final class SetProvider implements Supplier {
    public final int kind;
    public final Provider primary;
    public final Provider secondary;

    @Override
    public final Object get() {
        ModuleHolder moduleHolder;
        switch (this.kind) {
            case 0:
                SettingsValue settingsValue = (SettingsValue) this.primary.get();
                ConfigSource defaults = Defaults.INSTANCE;
                Preconditions.checkNotNull(defaults);
                // The JSON decides only whether the holder is present; its content is not read
                // here.
                Set holders = ((JSONObject) this.secondary.get()) == null ? Collections.emptySet() : Collections.singleton(new ModuleHolder(settingsValue, defaults));
                Preconditions.checkNotNull(holders);
                return holders;
            default:
                LegacyConfig legacyConfig = (LegacyConfig) this.primary.get();
                ConfigSource source = Defaults.INSTANCE;
                Preconditions.checkNotNull(source);
                ModernConfig modernConfig = (ModernConfig) this.secondary.get();
                // A false flag wraps the legacy config from primary, and a true flag wraps the
                // modern config from secondary; both holders use Defaults.INSTANCE as their
                // source.
                if (!((Boolean) zzba.zzc().get(AdConfigKeys.USE_MODERN_CONFIG)).booleanValue()) {
                    moduleHolder = new ModuleHolder(legacyConfig, source);
                } else {
                    moduleHolder = new ModuleHolder(modernConfig, source);
                }
                return moduleHolder;
        }
    }

    public SetProvider(Provider primary, Provider secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }
}
