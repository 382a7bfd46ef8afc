package com.evtavan.xtrip.common.model;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Element;

/**
 * Base of the stored assets: a uid (a new random one for a new asset) and the modification date.
 * Subclasses add their fields and a nested {@code enum Property} naming them.
 */
public abstract class BaseAsset {

    /**
     * Attribute names shared by fromXML and toXML. Renaming them makes XML written earlier
     * unreadable.
     */
    private static final String UID_ATTR = "uid";
    private static final String MODIFIED_ATTR = "modified";

    private String uid;
    private Date modified;

    /**
     * A new asset gets a random UUID. Use the other constructor to keep a known uid.
     */
    protected BaseAsset() {
        this(UUID.randomUUID().toString());
    }

    /**
     * The uid may be null; AssetsStorage.save assigns one in that case.
     */
    protected BaseAsset(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    /**
     * Reads the uid and the modification date (milliseconds) from the element's attributes;
     * subclasses read their own fields after calling this.
     */
    public void fromXML(Element elm) throws Exception {
        // A missing attribute sets the field to null rather than keeping its current value, so
        // reading replaces the whole state.
        uid = elm.hasAttribute(UID_ATTR) ? elm.getAttribute(UID_ATTR) : null;
        // The value is milliseconds since the epoch, so "1500" is 1.5 seconds after it. A
        // non-numeric value throws NumberFormatException.
        modified = elm.hasAttribute(MODIFIED_ATTR) ? new Date(Long.parseLong(elm.getAttribute(MODIFIED_ATTR))) : null;
    }

    /**
     * Writes the uid and the modification date as attributes; subclasses write their own fields
     * after calling this.
     */
    public void toXML(Element elm) throws Exception {
        // Null fields are left out, and fromXML reads them back as null.
        if (uid != null) {
            elm.setAttribute(UID_ATTR, uid);
        }
        if (modified != null) {
            elm.setAttribute(MODIFIED_ATTR, String.valueOf(modified.getTime()));
        }
    }

    /**
     * Reads the subclass field of the reader's current element; returns false for a tag it does
     * not know.
     */
    protected boolean readXMLElement(XMLStreamReader reader) throws Exception {
        // The default knows no tags, so an asset without fields of its own rejects every element.
        return false;
    }

    /**
     * Writes the subclass fields as elements.
     */
    protected void writeXMLElements(XMLStreamWriter writer) throws Exception {
    }

    /**
     * Copies the subclass fields from the source asset; uids maps old uids to new ones when
     * newUids is set.
     */
    protected void copyFrom(BaseAsset sourceAsset, boolean newUids, Map<String, String> uids) throws Exception {
    }
}
