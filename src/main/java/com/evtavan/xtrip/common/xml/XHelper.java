package com.evtavan.xtrip.common.xml;

import java.lang.reflect.Method;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and writes named values as child elements of a DOM element. A value element holds the
 * value's text; values other than strings carry their class name in the {@code type} attribute.
 * A collection element holds one {@code item} element per value. A null value is not written.
 */
public final class XHelper {

    /**
     * The attribute holds a class name that decode loads with Class.forName.
     */
    static final String TYPE_ATTR = "type";
    static final String ITEM = "item";

    private XHelper() {
    }

    /** The value of the named child element, or null when there is none. */
    public static Object readObject(Element elm, String name) throws Exception {
        Element child = child(elm, name);
        // DOM getAttribute returns "" for a missing attribute, which decode reads as a plain
        // string.
        return child == null ? null : decode(child.getAttribute(TYPE_ATTR), child.getTextContent());
    }

    /** The values of the named collection element; empty when there is none. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> readCollection(Element elm, String name) throws Exception {
        List<T> result = new ArrayList<>();
        Element child = child(elm, name);
        if (child != null) {
            for (Node n = child.getFirstChild(); n != null; n = n.getNextSibling()) {
                // Only direct item elements count; text nodes and other children are skipped, and
                // the items keep their document order.
                if (n instanceof Element && ITEM.equals(n.getNodeName())) {
                    Element item = (Element) n;
                    result.add((T) decode(item.getAttribute(TYPE_ATTR), item.getTextContent()));
                }
            }
        }
        return result;
    }

    public static void writeString(Element elm, String name, String value) {
        // A null value writes nothing, so readObject gives null; "" writes an empty element that
        // reads back as "".
        if (value != null) {
            Element child = elm.getOwnerDocument().createElement(name);
            child.setTextContent(value);
            elm.appendChild(child);
        }
    }

    public static void writeCollection(Element elm, String name, Collection<?> values) {
        // A null collection writes nothing, so readCollection gives an empty list: null and empty
        // both read back as empty.
        if (values == null) {
            return;
        }
        Element child = elm.getOwnerDocument().createElement(name);
        for (Object value : values) {
            Element item = elm.getOwnerDocument().createElement(ITEM);
            // A null item gets no type and empty text, so it reads back as "" rather than null.
            String type = typeOf(value);
            if (type != null) {
                item.setAttribute(TYPE_ATTR, type);
            }
            item.setTextContent(encode(value));
            child.appendChild(item);
        }
        elm.appendChild(child);
    }

    private static Element child(Element elm, String name) {
        for (Node n = elm.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Only the first direct child with that name is found; later ones and deeper elements
            // are ignored.
            if (n instanceof Element && name.equals(n.getNodeName())) {
                return (Element) n;
            }
        }
        return null;
    }

    /** The type attribute for a value: none for strings, else the (enum's declaring) class name. */
    static String typeOf(Object value) {
        if (value == null || value instanceof String) {
            return null;
        }
        // An enum constant with a body is an anonymous subclass; getDeclaringClass gives the enum
        // type that Enum.valueOf needs.
        return value instanceof Enum ? ((Enum<?>) value).getDeclaringClass().getName() : value.getClass().getName();
    }

    static String encode(Object value) {
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Date) {
            // Instant.toString writes ISO-8601 in UTC, which Instant.parse reads back
            // independently of the time zone.
            return ((Date) value).toInstant().toString();
        }
        return value == null ? "" : value.toString();
    }

    /** Restores a value from its type attribute and text: enums by name, dates as ISO instants, others by valueOf(String) or a String constructor. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object decode(String type, String text) throws Exception {
        // A missing or empty type attribute, or the String class name, keeps the text as it is.
        if (type == null || type.isEmpty() || String.class.getName().equals(type)) {
            return text;
        }
        // Passing true runs static initializers; the class must be visible to XHelper's class
        // loader.
        Class<?> cls = Class.forName(type, true, XHelper.class.getClassLoader());
        if (cls.isEnum()) {
            // The name is trimmed; an unknown name throws IllegalArgumentException.
            return Enum.valueOf((Class<? extends Enum>) cls, text.trim());
        }
        if (Date.class.isAssignableFrom(cls)) {
            // Any Date subclass, such as Timestamp, comes back as a plain Date.
            return Date.from(Instant.parse(text.trim()));
        }
        try {
            Method valueOf = cls.getMethod("valueOf", String.class);
            // The text is not trimmed here, so Integer.valueOf(" 5") throws NumberFormatException.
            return valueOf.invoke(null, text);
        } catch (NoSuchMethodException e) {
            // Used only without a static valueOf(String); without that constructor either,
            // getConstructor throws NoSuchMethodException.
            return cls.getConstructor(String.class).newInstance(text);
        }
    }
}
