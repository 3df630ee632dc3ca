package app.dorrolor;

import g7.s_2;
import g7.y_2;

import h7.j0_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import ya.c_2;
import ya.i_2;
import ya.r_2;
import ya.t_2;

public abstract class JsonConverter {
    public static final ya.h_2 toJsonElement(Object value) {

        return value == null ? r_2.INSTANCE : (value instanceof Map ? mapToJsonObject((Map) value) : (value instanceof Collection ? new c_2(((Collection<?>) value).stream().map(JsonConverter::toJsonElement).collect(Collectors.toList())) : i_2.a(value.toString())));
    }

    public static final ya.h_2 mapToJsonObject(Map $this$mapToJsonObject) {
        u7.r_2.e($this$mapToJsonObject, "<this>");

        Collection pairs = new ArrayList<>();
        for (Map.Entry entryElement : (Set<Map.Entry>) $this$mapToJsonObject.entrySet()) {
            Object rawKey = entryElement.getKey();
            String key = rawKey instanceof String ? (String) rawKey : null;
            s_2 pair = key != null ? y_2.a(key, toJsonElement(entryElement.getValue())) : null;
            if (pair != null) {
                pairs.add(pair);
            }
        }

        return new t_2(j0_2.q(pairs));
    }
}
