// Stand-in for the ad SDK: there is no ad server here. Anything that can show an ad.
package com.google.ads;

public interface Ad {
}
