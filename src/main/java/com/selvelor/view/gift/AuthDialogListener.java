/*
 * On successful Weibo authorization it builds an access token from the returned Bundle and, if the
 * token is valid, shows a dialog whose text box is prefilled with title followed by id. The
 * dialog's button posts the edited text together with url through StatusesAPI.uploadUrlText. Each
 * request outcome is posted through the supplied Handler, which hides the progress bar and
 * dismisses the dialog; only success also shows a toast. Cancellation and authorization errors
 * only write a log line.
 */
package com.selvelor.view.gift;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telretra.mytmz.R;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * 微博认证授权回调类。
 */
public class AuthDialogListener implements WeiboAuthListener {
	
	private String title;
	private String url;
	private String id;

    private static final String TAG = "AuthDialogListener";
    private Context context;
    private Handler handler;
    
    /**
     * Because the request callbacks change views only through handler, that Handler needs to run
     * on the main looper; context must be able to host a Dialog.
     */
    public AuthDialogListener(Context context, Handler handler, String title,String id,String url) {
        this.context = context;
        this.handler=handler;
        this.title = title;
        this.url = url;
        this.id=id;
    }
    
    public void onCancel() {
        Log.i(TAG, "\u03a2\ufffd\ufffd\ufffd\ufffd\u05a4\ufffd\ufffdcancel");
    }

    public void onComplete(Bundle values) {
        Log.i(TAG, "\u03a2\ufffd\ufffd\ufffd\ufffd\u05a4\ufffd\ufffdcomplete");
        // 从 Bundle 中解析 Token
        String token = values.getString("access_token");
        // Oauth2AccessToken receives expires_in as a string; when isSessionValid is false nothing
        // is shown and the token is discarded.
        String expires_in = values.getString("expires_in");
        final Oauth2AccessToken accessToken = new Oauth2AccessToken(token, expires_in);
        if (accessToken.isSessionValid()) {
        	final Dialog dialog = new Dialog(context);
        	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	LayoutInflater inflater = LayoutInflater.from(context);
        	View weisoView = inflater.inflate(context.getResources().getLayout(R.layout.item_dialog_weibo), null);
        	
        	final EditText editText = (EditText) weisoView.findViewById(R.id.edit_weibo);
        	// The two strings are joined without a separator, so title "Nice gift" and id "123"
        	// give "Nice gift123".
        	editText.setText(title+id);
        	
        	final ProgressBar progressBar = (ProgressBar) weisoView.findViewById(R.id.progress_dialog_weibo);
        	
        	final Button button = (Button) weisoView.findViewById(R.id.button_dialog_weibo);
        	button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					progressBar.setVisibility(View.VISIBLE);
					// Turning off clicks stops a second post while one is running; the button is
					// never turned back on because every outcome dismisses the dialog.
					button.setClickable(false);
					final StatusesAPI sendWeiApi = new StatusesAPI(accessToken);
					// The text is trimmed before sending, and url is passed as the second argument
					// with two empty strings after it.
					sendWeiApi.uploadUrlText(editText.getText().toString().trim(),url, "", "", new RequestListener() {
						@Override
						public void onIOException(IOException arg0) {
							// The result is routed through the handler so that the progress bar
							// and dialog are changed on the handler's thread.
							handler.post(new Runnable() {
								public void run() {
									progressBar.setVisibility(View.INVISIBLE);
									dialog.dismiss();
								}
							});
						}
						@Override
						public void onError(WeiboException arg0) {
							handler.post(new Runnable() {
								public void run() {
									progressBar.setVisibility(View.INVISIBLE);
									dialog.dismiss();
								}
							});
						}
						@Override
						public void onComplete(String arg0) {
							handler.post(new Runnable() {
								public void run() {
									progressBar.setVisibility(View.INVISIBLE);
									dialog.dismiss();
									Log.i("info","新浪成功 ");
									Toast.makeText(context,"分享成功", Toast.LENGTH_SHORT).show();
								}
							});
						}
					});
				}
			});
        	dialog.setContentView(weisoView);
        	dialog.show();
        }
    }
    
    /*****
     * 失败的回调方法
     */
    public void onError(WeiboDialogError arg0) {
        Log.e(TAG, "\u03a2\ufffd\ufffd\ufffd\ufffd\u05a4\ufffd\ufffderror");
        // The posted Runnable has an empty body, so the log line is the only effect.
        handler.post(new Runnable() {
			public void run() {
			}
		});
    }
    
    /**失败的回调方法
     */
    public void onWeiboException(WeiboException arg0) {
        Log.e(TAG, "\u03a2\ufffd\ufffd\ufffd\ufffd\u05a4\ufffd\ufffdexception");
        handler.post(new Runnable() {
			public void run() {
			}
		});
    }
}
