/*
 * Turns a resource id into a ColorStateList or a Drawable. getColorStateList hands off to the
 * framework from API 23. Below that, it tries the per-Context cache first. On a miss it parses XML
 * through inflateColorStateList, unless isColorInt shows the id is a plain colour, and then it
 * stores the parsed list with the current Configuration. If nothing was parsed, it falls back to
 * ContextCompat. Cache reads and writes share one static lock, isColorInt reuses a per-thread
 * TypedValue, and drawables go straight to AppCompatDrawableManager.
 */
package android.support.v7.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * Resolves ColorStateLists by resource id. Below API 23, lists parsed from XML are cached per
 * Context and id, and a cached list is reused only while the context's Configuration still equals
 * the one it was stored with.
 */
public final class AppCompatResources {

    /**
     * A mapping from Context instances to SparseArrays which map color resource ids to cached ColorStateList
     * entries.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> sColorStateCaches
            = new WeakHashMap<>(0);

    //用来缓存的锁对象
    private static final Object sColorStateCacheLock = new Object();
    // 每个线程复用的 TypedValue
    private static final ThreadLocal<TypedValue> TL_TYPED_VALUE = new ThreadLocal<>();


    /**
     * 获取ColorStateList
     */
    public static ColorStateList getColorStateList(Context context, int resId) {
        // Below API 23 this is filled by the cache, then the parser, then the fallback, in that
        // order.
        ColorStateList csl = null;

        // From API 23 the framework resolves the list with the context's theme, and nothing is
        // cached on that path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If we're running on Marshmallow (M) then use the framework version
            return context.getColorStateList(resId);
        }


        // A cache hit needs an equal Configuration. A stale entry is removed inside getCachedColorStateList, so it is
        // reparsed below.
        csl = getCachedColorStateList(context, resId);

        if (csl == null) {
            // If we don't have a cached list, fill the cache from xml
            csl = inflateColorStateList(context, resId);
            // Only lists parsed from XML are cached. Plain color values are not cached and fall
            // through to ContextCompat.getColorStateList on every call.
            if (csl != null) {//如果是文件，就从文件中缓存
                // The entry records the Configuration current now. For example, a list stored in
                // portrait and read in landscape no longer matches, so the entry is dropped and
                // the XML is parsed again.
                addColorStateListToCache(context, resId, csl);
            } else {
                //如果是color或hex，就设置了color
                csl = ContextCompat.getColorStateList(context, resId);
            }
        }

        return csl;
    }

    /**
     * Returns this thread's reusable TypedValue, creating it on first use. The next call on the
     * same thread overwrites it, so callers must not hold it across calls.
     */
    private static TypedValue getTypedValue() {
        // Each thread gets its own instance, so isColorInt calls on different threads never write
        // into one shared TypedValue.
        TypedValue tv = TL_TYPED_VALUE.get();
        if (tv == null) {
            tv = new TypedValue();
            TL_TYPED_VALUE.set(tv);
        }
        return tv;
    }

    /**
     * Writes under sColorStateCacheLock because neither WeakHashMap nor SparseArray is thread-safe. The Context
     * key is held weakly, so its entries go away with it. An existing entry for the same id is
     * replaced.
     */
    private static void addColorStateListToCache(Context context, int resId, ColorStateList csl) {
        synchronized (sColorStateCacheLock) {
            // Each Context key has its own SparseArray, which is created when the first list is
            // stored for that Context.
            SparseArray<ColorStateListCacheEntry> entries = sColorStateCaches.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                sColorStateCaches.put(context, entries);
            }
            // The Configuration stored here is the one getCachedColorStateList later compares with
            // equals.
            entries.append(resId, new ColorStateListCacheEntry(csl, context.getResources().getConfiguration()));
        }
    }

    /**
     * Passes straight through to the shared AppCompatDrawableManager instance; this class adds no
     * caching of its own for drawables.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatDrawableManager.get().getDrawable(context, resId);
    }


    /**
     * 解析color 到 ColorStateList
     */
    private static ColorStateList inflateColorStateList(Context context, int resId) {
        // A resource that resolves to a color int is not XML, so parsing is skipped. Null tells
        // the caller to fall back.
        if (isColorInt(context, resId)) {
            // 如果是color或hex直接返回null
            return null;
        } else {
            //得到正确的resources
            Resources r = context.getResources();
            // Any parse failure is logged and turned into null, so the caller's fallback still
            // runs.
            XmlResourceParser parser = r.getXml(resId);
            try {
                //返回ColorStateList，如果不能解析抛出异常
                return AppCompatColorStateListInflater.createFromXml(r, parser, context.getTheme());
            } catch (Exception e) {
                // Failed to parse the color list, fall through
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
                return null;
            } finally {
                // The parser is obtained outside the try, so finally closes it on success and on a
                // caught parse failure alike.
                parser.close();
            }
        }
    }

    /**
     * 判断资源是否直接是颜色值
     */
    private static boolean isColorInt(Context context, int resId) {
        Resources r = context.getResources();
        // getValue overwrites this thread's shared TypedValue, so only its type field is read, and
        // it is read at once.
        TypedValue value = getTypedValue();

        // First, let's resolve the value and see if it's a color
        r.getValue(resId, value, true);
        // resolveRefs is true, so a reference that ends in a color int also counts as a color.
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    /**
     * 从缓存获取ColorStateList
     */
    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        // Reads under the same lock as the writes in addColorStateListToCache.
        synchronized (sColorStateCacheLock) {

            final SparseArray<ColorStateListCacheEntry> entries = sColorStateCaches.get(context);
            // An array emptied by earlier removals still exists but holds nothing, so it is
            // skipped.
            if (entries != null && entries.size() > 0) {
                final ColorStateListCacheEntry entry = entries.get(resId);
                if (entry != null) {
                    // Any Configuration difference, such as orientation or locale, counts as a
                    // miss.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        // If the cached value's configuration is equal to the context's, use the cached value
                        return entry.value;
                    } else {
                        // The configuration differs, remove the bad cache entry
                        entries.remove(resId);
                    }
                }
            }
        }
        // Reached when the Context has no entries, the id has no entry, or the configuration
        // differs; the caller then parses.
        return null;
    }

    /**
     * Cache entry: the parsed list and the Configuration of the context it was stored for.
     */
    private static class ColorStateListCacheEntry {
        final ColorStateList value;
        final Configuration configuration;

        ColorStateListCacheEntry(ColorStateList cl, Configuration config) {
            this.value = cl;
            this.configuration = config;
        }
    }
}
