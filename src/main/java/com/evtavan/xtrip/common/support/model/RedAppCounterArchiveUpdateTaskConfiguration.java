/*
 * Reads and writes the archive task's single setting, the latest archive date, as a child element
 * of a given XML element.
 */
package com.evtavan.xtrip.common.support.model;

import java.time.LocalDate;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Configuration of the RedApp counter archive task, kept as XML:
 * {@code <maxArchiveDate>2023-12-31</maxArchiveDate>} (ISO date; counters before it are archived).
 */
public class RedAppCounterArchiveUpdateTaskConfiguration {

    private static final String MAX_ARCHIVE_DATE = "maxArchiveDate";

    private LocalDate maxArchiveDate;

    public LocalDate getMaxArchiveDate() {
        return maxArchiveDate;
    }

    /**
     * Writes nothing when no date is set, so reading the element back later gives null.
     */
    public void toXML(Element elm) throws Exception {
        if (maxArchiveDate != null) {
            Element child = elm.getOwnerDocument().createElement(MAX_ARCHIVE_DATE);
            child.setTextContent(maxArchiveDate.toString());
            elm.appendChild(child);
        }
    }

    public void fromXML(Element elm) throws Exception {
        // Cleared first, so a missing or blank element leaves no date from an earlier call.
        maxArchiveDate = null;
        // Searches all descendants, not only direct children, and uses the first match;
        // LocalDate.parse throws on text that is not an ISO date.
        NodeList nodes = elm.getElementsByTagName(MAX_ARCHIVE_DATE);
        if (nodes.getLength() > 0) {
            String text = nodes.item(0).getTextContent().trim();
            if (!text.isEmpty()) {
                maxArchiveDate = LocalDate.parse(text);
            }
        }
    }
}
