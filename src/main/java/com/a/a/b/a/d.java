package com.a.a.b.a;

import com.a.a.c.a;
import com.a.a.q;
import com.a.a.t;
import com.a.a.u;

/**
 * Builds adapters from an annotation on the requested type's raw class; types without that
 * annotation are declined so other factories can handle them.
 */
public final class d implements u {
   private final com.a.a.b.c a_3;

   public d(com.a.a.b.c constructorConstructor) {
      this.a_3 = constructorConstructor;
   }

   /**
    * The annotation value is instantiated through the constructor helper, then used as-is, asked
    * for an adapter, or wrapped when it is a serializer and/or deserializer.
    */
   t<?> a(com.a.a.b.c constructorConstructor, com.a.a.e gson, a<?> type, com.a.a.a.b annotation) {
      Object instance = constructorConstructor.a(a.b(annotation.a())).a();
      t typeAdapter;
      if(instance instanceof t) {
         typeAdapter = (t)instance;
      } else if(instance instanceof u) {
         typeAdapter = ((u)instance).a(gson, type);
      } else {
         boolean serializer = instance instanceof q;
         boolean deserializer = instance instanceof com.a.a.i;
         if(!serializer && !deserializer) {
            throw new IllegalArgumentException("@JsonAdapter value must be TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer reference.");
         }

         q serializer1 = instance instanceof q?(q)instance:null;
         com.a.a.i deserializer1 = instance instanceof com.a.a.i?(com.a.a.i)instance:null;
         // Either half may be null, but the check above guarantees at least one is present.
         typeAdapter = new l(serializer1, deserializer1, gson, type, (u)null);
      }

      // A factory may return null, so the null-safe wrapper from the annotation flag is applied
      // only to a real adapter.
      if(typeAdapter != null && annotation.b()) {
         typeAdapter = typeAdapter.a();
      }

      return typeAdapter;
   }

   @Override
   public <T> t<T> a(com.a.a.e gson, a<T> type) {
      com.a.a.a.b annotation = (com.a.a.a.b)type.a().getAnnotation(com.a.a.a.b.class);
      return annotation == null?null:(t<T>)this.a(this.a_3, gson, type, annotation);
   }
}
