// Stand-in for Facebook's Audience Network SDK (an AAR only): an ad.
package com.facebook.ads;

public interface Ad {
}
