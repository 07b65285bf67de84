/*
 * Schedules Runnables on the main thread, optionally grouped under a string tag so that the whole
 * group can be cancelled together. Each tagged post acquires a reference-counted TagRef for its
 * tag and posts with that object as the Handler token. cancelTag drops the map entry and removes
 * every pending message that carries the token. All map access is synchronized on tasksByKey, and
 * an empty tag posts without a token.
 */
package app.ui.base.tasks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class DelayedRunner {
    public static final Map<String, TagRef> tasksByKey = new HashMap<String, TagRef>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // When a message that reaches this method carries a callback, the callback is run and
            // the TagRef in msg.obj is released.
            Runnable callback = msg.getCallback();
            if (callback != null) {
                callback.run();
                release((TagRef) msg.obj);
            } else {
                super.handleMessage(msg);
            }
        }
    };

    public static void release(TagRef ref) {
        releaseRef(ref);
    }

    public static void cancelTag(String tag) {
        TagRef ref;
        synchronized (tasksByKey) {
            ref = tasksByKey.remove(tag);
        }

        if (ref == null) return;
        mainHandler.removeCallbacksAndMessages(ref);
    }

    public static void releaseRef(TagRef ref) {
        synchronized (tasksByKey) {
            if (--ref.refCount == 0) {
                // For safety, we need to make sure
                // that only remove the ref that we want
                String key = ref.key;
                TagRef r = tasksByKey.remove(key);
                // If cancelTag removed this tag and a later acquireRef created a new TagRef under
                // the same key, the entry just removed is the newer one, so it is put back.
                if (r != ref) tasksByKey.put(key, r);
            }
        }
    }

    public static TagRef acquireRef(String tag) {
        TagRef ref;
        synchronized (tasksByKey) {
            ref = tasksByKey.get(tag);
            if (ref == null) {
                ref = new TagRef(tag);
                tasksByKey.put(tag, ref);
            }
            // Posts that share a tag share one TagRef; for example, two posts under "a" leave its
            // refCount at 2.
            ref.refCount++;
        }
        return ref;
    }

    public static void postWithTag(String tag, Runnable r, long delay) {
        if ("".equals(tag)) {
            mainHandler.postDelayed(r, delay);
            return;
        }
        // postAtTime measures time on the uptimeMillis clock, so the delay is converted to that
        // clock.
        long when = SystemClock.uptimeMillis() + delay;
        TagRef ref = acquireRef(tag);
        mainHandler.postAtTime(r, ref, when);
    }

    public static final class TagRef {
        public final String key;
        public int refCount = 0;

        public TagRef(String key) {
            this.key = key;
        }
    }
}
