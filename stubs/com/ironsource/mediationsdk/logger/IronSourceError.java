// Stand-in for IronSource's IronSourceError: never reported here (not the real SDK).
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
