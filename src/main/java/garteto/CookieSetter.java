/*
 * Applies a message map to the platform cookie manager for a URL read from configuration. If the
 * message has a "clear" entry, it reads the cookies for that URL and sets each one again by name
 * with a configured suffix appended. Otherwise it sets the non-empty "cookie" value for the URL.
 * With no cookie manager, nothing happens.
 */
package garteto;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.zzt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class CookieSetter implements MessageListener {
    public final CookieManager cookieManager;

    public CookieSetter(Context context) {
        // The manager may be null, and handle checks for that before doing any work.
        this.cookieManager = zzt.zzq().zzb(context);
    }

    @Override
    public final void handle(HashMap message) {
        CookieManager manager = this.cookieManager;
        if (manager != null) {
            // Any non-null "clear" value starts clearing, and the early return means a "cookie"
            // entry in the same message is ignored.
            if (((String) message.get("clear")) != null) {
                ConfigKey configKey = AdConfigKeys.COOKIE_URL;
                String url = (String) zzba.zzc().get(configKey);
                String allCookies = manager.getCookie(url);
                if (allCookies != null) {
                    // The cookie header is split on ';' into entries; "a=1;b=2", for example,
                    // gives "a=1" and "b=2".
                    Iterator iterator = CharMatcher.on(new CharPattern(';')).split(allCookies);
                    ArrayList list = new ArrayList<>();
                    while (iterator.hasNext()) {
                        list.add((String) iterator.next());
                    }
                    List entries = Collections.unmodifiableList(list);
                    // Re-set each cookie under its own name with the configured suffix.
                    for (int i = 0; i < entries.size(); i++) {
                        String entry = (String) entries.get(i);
                        CharMatcher splitter = CharMatcher.on(new CharPattern('='));
                        Iterator parts = splitter.split(entry);
                        if (!parts.hasNext()) {
                            // Reached only if splitting an entry yields no part at all.
                            throw new IndexOutOfBoundsException("position (0) must be less than the number of elements that remained (0)");
                        }
                        // The first part before '=' is the cookie name; with suffix S, entry "a=1"
                        // becomes setCookie(url, "aS").
                        String cookieName = (String) parts.next();
                        String suffix = (String) zzba.zzc().get(AdConfigKeys.COOKIE_CLEAR_SUFFIX);
                        manager.setCookie(url, String.valueOf(cookieName).concat(String.valueOf(suffix)));
                    }
                }
                return;
            }
            String cookieString = (String) message.get("cookie");
            // A null or empty cookie string is skipped.
            if (!TextUtils.isEmpty(cookieString)) {
                manager.setCookie((String) zzba.zzc().get(AdConfigKeys.COOKIE_URL), cookieString);
            }
        }
    }
}
