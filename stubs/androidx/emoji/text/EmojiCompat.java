package androidx.emoji.text;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.emoji:emoji (EmojiCompat 1.x), which no package registry serves. The app
 * sets it up once at start. Here the platform's own font draws emoji, so nothing has to be
 * downloaded or loaded: init keeps the configuration and reports the finished load to each
 * registered callback on the main thread, as the library does.
 */
public class EmojiCompat {

    private static volatile EmojiCompat instance;

    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    /**
     * The first call sets the instance up; later calls return it unchanged.
     */
    public static EmojiCompat init(Config config) {
        if (instance == null) {
            synchronized (EmojiCompat.class) {
                if (instance == null) {
                    instance = new EmojiCompat(config);
                    instance.load();
                }
            }
        }
        return instance;
    }

    /**
     * Posts onInitialized at once with no font loaded and never calls onFailed, unlike the
     * library, which loads emoji metadata first.
     */
    private void load() {
        Handler main = new Handler(Looper.getMainLooper());
        for (InitCallback callback : new ArrayList<>(config.initCallbacks)) {
            main.post(callback::onInitialized);
        }
    }

    public abstract static class Config {
        private final List<InitCallback> initCallbacks = new ArrayList<>();
        private boolean replaceAll;

        protected Config() {
        }

        public Config setReplaceAll(boolean replaceAll) {
            // Kept but never read here, while in the library it makes every emoji be replaced.
            this.replaceAll = replaceAll;
            return this;
        }

        public Config registerInitCallback(InitCallback initCallback) {
            initCallbacks.add(initCallback);
            return this;
        }
    }

    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(Throwable throwable) {
        }
    }
}
