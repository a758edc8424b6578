// Stand-in for the ad SDK: there is no ad server here. The size of a banner.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
