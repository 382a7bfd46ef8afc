/*
 * Reads and writes values as StAX elements whose text is the value itself. Collections are a named
 * element that wraps item elements, each with an optional type attribute. The writers produce that
 * layout, and readCollection decodes each item's text and type through XHelper.decode. A reader
 * call must start on the value element's start tag, because getElementText only works from there.
 */
package com.evtavan.xtrip.common.xml;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * Reads and writes named values with StAX, in the same format as {@link XHelper}. Every read
 * method starts on the value element's START_ELEMENT and leaves the reader on its END_ELEMENT. A
 * null value is not written.
 */
public final class XSHelper {

    private XSHelper() {
    }

    public static String readString(XMLStreamReader reader) throws Exception {
        // getElementText joins the element's text and stops on its end tag, so an empty element
        // gives an empty string, not null.
        return reader.getElementText();
    }

    /** An empty element gives null. */
    public static Date readDate(XMLStreamReader reader) throws Exception {
        // Trimming makes a whitespace-only element count as empty; any other text must be an
        // ISO-8601 instant ending in Z, or Instant.parse throws.
        String text = reader.getElementText().trim();
        return text.isEmpty() ? null : Date.from(Instant.parse(text));
    }

    /** An empty element gives the default value. */
    public static boolean readBoolean(XMLStreamReader reader, boolean defaultValue) throws Exception {
        String text = reader.getElementText().trim();
        // Any non-empty text other than "true" in any letter case gives false, not the default.
        return text.isEmpty() ? defaultValue : Boolean.parseBoolean(text);
    }

    /** The values of the collection element the reader is on. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> readCollection(XMLStreamReader reader) throws Exception {
        List<T> result = new ArrayList<>();
        // The depth starts at 1 for the collection element itself; when its end tag brings the
        // depth to 0, the loop stops on that end tag.
        int depth = 1;
        while (depth > 0) {
            int event = reader.next();
            if (event == XMLStreamConstants.START_ELEMENT) {
                // Only direct item children are decoded. getElementText consumes each one up to
                // its own end tag, so the depth stays the same for them. Any other element raises
                // the depth, and its content is skipped until its end tag.
                if (depth == 1 && XHelper.ITEM.equals(reader.getLocalName())) {
                    // This is null when the writer left the attribute out, and null is passed on
                    // to decode.
                    String type = reader.getAttributeValue(null, XHelper.TYPE_ATTR);
                    result.add((T) XHelper.decode(type, reader.getElementText()));
                } else {
                    depth++;
                }
            } else if (event == XMLStreamConstants.END_ELEMENT) {
                depth--;
            }
        }
        return result;
    }

    public static void writeString(XMLStreamWriter writer, String name, String value) throws Exception {
        if (value != null) {
            writer.writeStartElement(name);
            writer.writeCharacters(value);
            writer.writeEndElement();
        }
    }

    public static void writeDate(XMLStreamWriter writer, String name, Date value) throws Exception {
        if (value != null) {
            // readDate parses this text with Instant.parse, so encode's date form must match for a
            // round trip.
            writeString(writer, name, XHelper.encode(value));
        }
    }

    public static void writeBoolean(XMLStreamWriter writer, String name, boolean value) throws Exception {
        // A primitive is never null, so a boolean is always written, unlike the other values.
        writeString(writer, name, Boolean.toString(value));
    }

    /**
     * A null collection writes nothing, but an empty one writes an empty element, which
     * readCollection returns as an empty list.
     */
    public static void writeCollection(XMLStreamWriter writer, String name, Collection<?> values) throws Exception {
        if (values == null) {
            return;
        }
        writer.writeStartElement(name);
        for (Object value : values) {
            writer.writeStartElement(XHelper.ITEM);
            String type = XHelper.typeOf(value);
            // The attribute is written only when typeOf knows the value's type.
            if (type != null) {
                writer.writeAttribute(XHelper.TYPE_ATTR, type);
            }
            writer.writeCharacters(XHelper.encode(value));
            writer.writeEndElement();
        }
        writer.writeEndElement();
    }
}
