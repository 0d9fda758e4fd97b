package com.selvelor.view.specialsurface;

import android.util.Base64;

/**
 * Base64 text of bytes; flags are android.util.Base64 flags, null meaning Base64.DEFAULT.
 */
public class Base64Encoder {
	private int flags;

	public Base64Encoder(Integer flags) {
		this.flags = flags == null ? Base64.DEFAULT : flags;
	}

	public String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, flags);
	}
}
