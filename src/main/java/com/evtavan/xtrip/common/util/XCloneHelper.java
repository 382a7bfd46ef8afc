/*
 * Makes a deep copy by writing the object to an in-memory byte array with Java serialization and
 * reading it straight back, so every object reachable from it must be Serializable.
 */
package com.evtavan.xtrip.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Deep copies through Java serialization. */
public final class XCloneHelper {

    private XCloneHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T clone(T source) throws IOException, ClassNotFoundException {
        // Null is returned as is, without serializing anything.
        if (source == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream flushes its buffered bytes, so toByteArray sees the whole object.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(source);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // Reading back builds a new object graph in which objects shared within the source
            // stay shared.
            return (T) in.readObject();
        }
    }
}
