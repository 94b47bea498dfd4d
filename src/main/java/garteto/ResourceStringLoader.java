package garteto;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.internal.Preconditions;

import da.law.dsa.R;

/**
 * This class takes a context and allows for quick lookup of string resources.
 */
public final class ResourceStringLoader {
    public final String packageName;
    public final Resources resources;

    public ResourceStringLoader(Context context) {
        // A null context is rejected before any resource access.
        Preconditions.checkNotNull(context);
        this.resources = context.getResources();
        // The package is read from a resource bundled with the app, so getIdentifier searches the
        // package that actually holds these strings.
        this.packageName = this.resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    /**
     * Attempts to find the resource by the string name provided and returns
     * the resource as a string if found, null otherwise.
     *
     * @param name The name of the string to lookup
     *
     * @return The string with that name, or null if not found
     */
    public final String getStringByName(String name) {
        int resourceId = this.resources.getIdentifier(name, "string", this.packageName);

        // getIdentifier returns 0 when there is no match. That case is reported as null.
        if (resourceId == 0) {
            return null;
        }

        return this.resources.getString(resourceId);
    }
}
