package android.app

import android.graphics.BitmapFactory
import android.widget.ImageView
import com.android.content.advertise.AdImageLoader
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Downloads an ad image off the main thread and shows it in the view (AdManager2's image loader). */
class AdLoaderFactory : AdImageLoader {
    override fun load(imageView: ImageView, url: String?) {
        if (url.isNullOrEmpty()) return
        AppScope.scope.launch(Dispatchers.IO) {
            val bitmap = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
                ?: return@launch
            withContext(Dispatchers.Main) { imageView.setImageBitmap(bitmap) }
        }
    }
}
