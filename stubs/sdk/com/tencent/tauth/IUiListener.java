/* Stand-in for the Tencent QQ Open SDK (QQ sign-in): the callback of login/reAuth. */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
