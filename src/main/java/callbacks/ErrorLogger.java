package callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs a failed task; kind names the caller (14: the share sheet's short link).
 */
public final class ErrorLogger implements OnFailureListener {

    public final int kind;

    public ErrorLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception e) {
        // Every kind logs under one tag, and the kind number in the message tells the callers
        // apart.
        Log.e("ErrorLogger", "task " + kind + " failed", e);
    }
}
