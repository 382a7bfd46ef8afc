/*
 * Holds a stored file's bytes together with its title, name, checksum, content format, creation
 * time, kind and owning entity reference. Only the content can be read back through this class;
 * every other field has a setter and no getter.
 */
package com.evtavan.xtrip.common.model.system;

import com.evtavan.xtrip.common.model.EntityReference;

import java.io.Serializable;
import java.util.Date;

/** A stored file (e.g. a RedApp call trace), optionally owned by another entity. */
public class Document implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String name;
    private byte[] content;
    private String checkSum;
    private ContentType contentType;
    private Date created;
    private DocumentType type;
    /**
     * The wildcard type lets an entity of any type be the owner.
     */
    private EntityReference<?> owner;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the array itself, not a copy, so writes into it by a caller change the document's
     * content.
     */
    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setType(DocumentType type) {
        this.type = type;
    }

    public void setOwner(EntityReference<?> owner) {
        this.owner = owner;
    }
}
