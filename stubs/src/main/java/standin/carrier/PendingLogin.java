// Stand-in helper shared by the carriers' login SDK stand-ins: the login waiting on an open page.
package standin.carrier;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class PendingLogin<L> {
    private L listener;
    private WeakReference<Activity> page;

    public void start(L listener) {
        this.listener = listener;
    }

    public void onPageOpened(Activity activity) {
        page = new WeakReference<>(activity);
    }

    /**
     * The waiting listener, once: null when none waits.
     */
    public L take() {
        L waiting = listener;
        listener = null;
        return waiting;
    }

    /**
     * Closes the open page; a login still waiting gets no answer.
     */
    public void close() {
        Activity activity = page == null ? null : page.get();
        if (activity != null) {
            activity.finish();
        }
        page = null;
        listener = null;
    }
}
