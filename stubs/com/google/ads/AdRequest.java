// Stand-in for the ad SDK: there is no ad server here. A request for one ad.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
