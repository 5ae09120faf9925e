/*
 * Provides a lazily created, double-checked singleton holding a sparse map from ids to int arrays.
 * It also has a helper that reads a view's style id from the ThemableView attributes.
 */
package ui.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.rey.material.R.styleable;

public final class StyleCache {
   /**
    * volatile lets the double-checked creation in getInstance publish a fully built instance.
    */
   private static volatile StyleCache instance;
   private SparseArray<int[]> cache = new SparseArray<>();

   // Returns the first cached value for the id; a miss is stored as a null entry.
   public final int findAttrs(int id) {
      SparseArray<int[]> entries = this.cache;
      int result = 0;
      int[] attrs;
      if(entries != null) {
         attrs = entries.get(id);
         if(attrs == null) {
            this.cache.put(id, null);
         }
      } else {
         attrs = null;
      }

      if(attrs != null) {
         // Only the first element of a cached array is returned; 0 means a miss or a null entry.
         result = attrs[0];
      }

      return result;
   }

   public static StyleCache getInstance() {
      if(instance == null) {
         synchronized(StyleCache.class) {
            if(instance == null) {
               instance = new StyleCache();
            }
         }
      }

      return instance;
   }

   public static int readStyleId(Context context, AttributeSet attributes, int defStyleAttrRes, int defStyle) {
      TypedArray typedArray = context.obtainStyledAttributes(attributes, styleable.ThemableView, defStyleAttrRes, defStyle);
      // Falls back to 0 when the attribute is absent, and the typed array is recycled before
      // returning.
      int styleId = typedArray.getResourceId(styleable.ThemableView_v_styleId, 0);
      typedArray.recycle();
      return styleId;
   }
}
