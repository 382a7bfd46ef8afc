package com.evtavan.xtrip.server.web.rest;

import com.evtavan.xtrip.common.rest.BaseRestEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and writes REST entities as JSON through their {@code getValue} / {@code setValue}
 * members; member ids and types are the declared fields of the entity's class hierarchy.
 */
public class JsonMarshaller {

    /**
     * @return the JSON text of {@code value}
     */
    public String marshal(Object value) {
        return toJson(value).toString();
    }

    /**
     * @return a new {@code type} with the members that {@code json} carries; list members are
     *         filled through the list {@code getValue} returns, unknown names are ignored
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseRestEntity> T unmarshal(JSONObject json, Class<T> type) throws ReflectiveOperationException {
        // The type needs an accessible no-argument constructor; otherwise a
        // ReflectiveOperationException is thrown.
        T entity = type.getDeclaredConstructor().newInstance();
        for (Field field : members(type)) {
            Object value = json.opt(field.getName());
            // An absent key and an explicit JSON null both leave the member at its constructor
            // value.
            if (value == null || value == JSONObject.NULL) {
                continue;
            }
            if (List.class.isAssignableFrom(field.getType())) {
                // List members must declare a concrete class as type argument, e.g. List<String>;
                // a raw List or List<?> fails this cast.
                Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                // The entity must already hold a non-null list. Items are appended, so any initial
                // contents remain.
                List<Object> list = (List<Object>) entity.getValue(field.getName());
                for (Object item : (JSONArray) value) {
                    list.add(fromJson(item, itemType));
                }
            } else {
                entity.setValue(field.getName(), fromJson(value, field.getType()));
            }
        }
        return entity;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object fromJson(Object value, Class<?> type) throws ReflectiveOperationException {
        if (BaseRestEntity.class.isAssignableFrom(type)) {
            return unmarshal((JSONObject) value, type.asSubclass(BaseRestEntity.class));
        }
        if (type.isEnum()) {
            // Enums are matched by constant name, the same form toJson writes; an unknown name
            // throws IllegalArgumentException.
            return Enum.valueOf((Class) type, (String) value);
        }
        // Numbers and booleans pass through as org.json parsed them, without conversion to the
        // field's declared type.
        return type == String.class ? value.toString() : value;
    }

    private static Object toJson(Object value) {
        if (value instanceof BaseRestEntity) {
            JSONObject json = new JSONObject();
            for (Field field : members(value.getClass())) {
                json.put(field.getName(), toJson(((BaseRestEntity) value).getValue(field.getName())));
            }
            return json;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        // null members are left out
        return value;
    }

    private static List<Field> members(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // The type must extend BaseRestEntity, whose own fields are never members; the walk stops
        // there.
        for (Class<?> c = type; c != BaseRestEntity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
