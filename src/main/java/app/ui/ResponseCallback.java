/*
 * Handles Graph responses in one of two ways chosen by type. Type 0 turns a user code and expiry
 * into a RequestState for a ShareDialogFragment, or reports the error. Every other type copies
 * access token fields onto the target.
 */
package app.ui;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.internal.ads.bx;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseCallback implements GraphRequest.Callback {
	public final int type;
	public final Object target;

	public ResponseCallback(int i, Object obj) {
		this.type = i;
		this.target = obj;
	}

	@Override
	public final void onCompleted(GraphResponse response) {
		switch(type) {
			case 0:
				FacebookRequestError error = response.error;
				ShareDialogFragment fragment = (ShareDialogFragment) target;
				if(error != null) {
					fragment.finishWithError(error);
				} else {
					JSONObject body = response.jsonObject;
					RequestState state = new RequestState();
					// Both keys are required; a missing or wrongly typed one reports a malformed
					// response and sets no partial state.
					try {
						state.userCode = body.getString("user_code");
						state.expiresIn = body.getLong("expires_in");
					} catch(JSONException unused) {
						fragment.finishWithError(new FacebookRequestError(0, "", "Malformed server response"));
						return;
					}
					fragment.setRequestState(state);
				}
				return;
			default:
				JSONObject result = response.jsonObject;
				// A null body leaves the target untouched; absent keys become an empty string,
				// zero, or null for graph_domain.
				if(result != null) {
					String accessToken = result.optString("access_token");
					bx tokenHolder = (bx) target;
					tokenHolder.b = accessToken;
					tokenHolder.a = result.optInt("expires_at");
					tokenHolder.c = result.optLong("data_access_expiration_time");
					tokenHolder.d = result.optString("graph_domain", null);
				}
		}
	}
}
