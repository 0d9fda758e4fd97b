/* Stand-in for the WeChat (Tencent MM) Android SDK's platformtools.Util: only stringsToList. */
package com.tencent.mm.sdk.platformtools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Util {
	/** The strings as a new list; null for a null or empty array. */
	public static List<String> stringsToList(String[] strings) {
		if (strings == null || strings.length == 0)
			return null;
		return new ArrayList<String>(Arrays.asList(strings));
	}
}
