/*
 * Converts plain Java values into kotlinx.serialization JSON trees, recursing through maps and
 * collections.
 */
package app.dorrolor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;

public abstract class JsonConverter {
    public static final JsonElement toJsonElement(Object value) {

        // Anything that is not null, a Map or a Collection becomes a string primitive through
        // toString, so numbers and booleans come out as JSON strings.
        return value == null ? JsonNull.INSTANCE : (value instanceof Map ? mapToJsonObject((Map) value) : (value instanceof Collection ? new JsonArray(((Collection<?>) value).stream().map(JsonConverter::toJsonElement).collect(Collectors.toList())) : JsonElementKt.JsonPrimitive(value.toString())));
    }

    public static final JsonElement mapToJsonObject(Map map) {
        Intrinsics.checkNotNullParameter(map, "map");

        Collection pairs = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Object rawKey = entry.getKey();
            // Entries with non-String keys are dropped. Example: {"a": 1, 2: "b"} becomes {"a":
            // "1"}.
            String key = rawKey instanceof String ? (String) rawKey : null;
            Pair pair = key != null ? TuplesKt.to(key, toJsonElement(entry.getValue())) : null;
            if (pair != null) {
                pairs.add(pair);
            }
        }

        // An empty map yields an empty JSON object.
        return new JsonObject(MapsKt.toMap(pairs));
    }
}
