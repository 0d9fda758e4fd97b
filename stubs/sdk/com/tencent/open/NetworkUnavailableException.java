/* Stand-in for the Tencent QQ Open SDK (QQ sign-in): the no-network error of requestAsync. */
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
	public NetworkUnavailableException(String message) {
		super(message);
	}
}
