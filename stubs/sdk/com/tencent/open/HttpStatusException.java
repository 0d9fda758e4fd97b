/* Stand-in for the Tencent QQ Open SDK (QQ sign-in): an HTTP status error of requestAsync. */
package com.tencent.open;

public class HttpStatusException extends Exception {
	public HttpStatusException(String message) {
		super(message);
	}
}
