/*
 * Each load call queues one job on a single background thread, so fetches run one at a time in
 * call order. The job opens the URL, decodes the stream and posts the bitmap to the main looper.
 */
package android.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The image loader behind AdManager2: fetches the image off the main thread and sets it on the view on it. */
public final class AdLoaderFactory {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void load(ImageView imageView, String url) {
        if (url == null || url.isEmpty()) return;
        // Weak, so a queued fetch does not keep the view alive; if the view is gone by the time
        // the bitmap arrives, the bitmap is dropped.
        WeakReference<ImageView> target = new WeakReference<>(imageView);
        executor.execute(() -> {
            Bitmap bitmap;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // Any network or decode error ends the job quietly: the view keeps its current
                // image and no callback runs.
                return;
            }
            main.post(() -> {
                ImageView view = target.get();
                if (view != null && bitmap != null) view.setImageBitmap(bitmap);
            });
        });
    }
}
