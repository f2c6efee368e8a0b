/* Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): no ad ever loads. */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
