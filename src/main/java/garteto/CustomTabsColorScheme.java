/*
 * Mutable holder; toolbarColor is a boxed Integer so that it can be null, which a primitive int
 * cannot.
 */
package garteto;

/**
 * Colours of a Custom Tab's toolbar, as CustomTabColorSchemeParams of later androidx.browser
 * releases holds them (browser 1.0.0 has no such class). A colour left null is not sent.
 */
public final class CustomTabsColorScheme {

    public Integer toolbarColor;
}
