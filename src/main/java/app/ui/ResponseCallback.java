package app.ui;

import com.facebook.j_2;
import com.facebook.q_2;
import com.facebook.w_2;
import com.google.android.gms.internal.ads.bx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type 0 expects a ShareDialogFragment target. Any other type expects a bx target.
 */
public final class ResponseCallback implements q_2 {
	public final int type;
	public final Object target;

	public ResponseCallback(int i, Object obj) {
		this.type = i;
		this.target = obj;
	}

	@Override
	public final void a(w_2 response) {
		switch(type) {
			case 0:
				j_2 error = response.c;
				ShareDialogFragment fragment = (ShareDialogFragment) target;
				// An error takes precedence, and the body is then never read.
				if(error != null) {
					fragment.finishWithError(error);
				} else {
					JSONObject body = response.b;
					RequestState state = new RequestState();
					// A missing or mistyped field ends with an error and leaves the fragment's
					// request state unset.
					try {
						state.userCode = body.getString("user_code");
						state.expiresIn = body.getLong("expires_in");
					} catch(JSONException unused) {
						fragment.finishWithError(new j_2(0, "", "Malformed server response"));
						return;
					}
					fragment.setRequestState(state);
				}
				return;
			default:
				JSONObject result = response.b;
				// A null body leaves the holder untouched. Absent keys give "", 0 or null.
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
