/*
 * Holds one untyped delegate that is either a Gson instance or a list, chosen by the constructor
 * mode: 1 gives an ArrayList and any other value gives Gson. The JSON methods cast the delegate to
 * Gson and the list methods cast it to List, so a caller must use only the methods that match the
 * mode it built. The no-argument constructor leaves the delegate null until setDelegate is called.
 */
package storage.prefs;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class JsonHolder {
   private Object delegate;

   public JsonHolder(int mode) {
      if (mode != 1) {
         this.delegate = new Gson();
         return;
      }

      this.delegate = new ArrayList();
   }

   public final void add2(Object item) {
      // Add and remove lock on the list itself, so code that synchronizes on getList's result is
      // excluded while they run.
      synchronized((List)this.delegate) {
         ((List<Object>)this.delegate).add(item);
      }
   }

   public final Object fromJson(String json, Class type) {
      return ((Gson)this.delegate).fromJson(json, type);
   }

   public final List getList() {
      return (List)this.delegate;
   }

   public final void remove2(Map item) {
      synchronized((List)this.delegate) {
         ((List<Object>)this.delegate).remove(item);
      }
   }

   public final String toJson(Object src, Class type) {
      Gson gson = (Gson)this.delegate;
      StringWriter writer = new StringWriter();

      try {
         // Writing through gson.newJsonWriter applies this Gson's writer settings; its IOException
         // is wrapped in Gson's unchecked JsonIOException.
         gson.toJson(src, type, gson.newJsonWriter(writer));
      } catch (IOException ex) {
         throw new JsonIOException(ex);
      }

      return writer.toString();
   }

   public final Object getDelegate() {
      return this.delegate;
   }

   public final void setDelegate(Object delegate) {
      this.delegate = delegate;
   }

   public JsonHolder() {
   }
}
