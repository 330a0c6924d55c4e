package com.a.a.b.a;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Builds adapters from an annotation on the requested type's raw class; types without that
 * annotation are declined so other factories can handle them.
 */
public final class d implements TypeAdapterFactory {
   private final ConstructorConstructor a_3;

   public d(ConstructorConstructor constructorConstructor) {
      this.a_3 = constructorConstructor;
   }

   /**
    * The annotation value is instantiated through the constructor helper, then used as-is, asked
    * for an adapter, or wrapped when it is a serializer and/or deserializer.
    */
   TypeAdapter<?> a(ConstructorConstructor constructorConstructor, Gson gson, TypeToken<?> type, JsonAdapter annotation) {
      Object instance = constructorConstructor.get(TypeToken.get(annotation.value())).construct();
      TypeAdapter typeAdapter;
      if(instance instanceof TypeAdapter) {
         typeAdapter = (TypeAdapter)instance;
      } else if(instance instanceof TypeAdapterFactory) {
         typeAdapter = ((TypeAdapterFactory)instance).create(gson, type);
      } else {
         boolean serializer = instance instanceof JsonSerializer;
         boolean deserializer = instance instanceof JsonDeserializer;
         if(!serializer && !deserializer) {
            throw new IllegalArgumentException("@JsonAdapter value must be TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer reference.");
         }

         JsonSerializer serializer1 = instance instanceof JsonSerializer?(JsonSerializer)instance:null;
         JsonDeserializer deserializer1 = instance instanceof JsonDeserializer?(JsonDeserializer)instance:null;
         // Either half may be null, but the check above guarantees at least one is present.
         typeAdapter = new TreeTypeAdapter(serializer1, deserializer1, gson, type, (TypeAdapterFactory)null);
      }

      // A factory may return null, so the null-safe wrapper from the annotation flag is applied
      // only to a real adapter.
      if(typeAdapter != null && annotation.nullSafe()) {
         typeAdapter = typeAdapter.nullSafe();
      }

      return typeAdapter;
   }

   @Override
   public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      JsonAdapter annotation = (JsonAdapter)type.getRawType().getAnnotation(JsonAdapter.class);
      return annotation == null?null:(TypeAdapter<T>)this.a(this.a_3, gson, type, annotation);
   }
}
