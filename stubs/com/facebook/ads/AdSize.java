// Stand-in for the Facebook Audience Network SDK, which is not served here: there is no ad network, so no ad ever loads.
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
