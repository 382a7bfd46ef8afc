/*
 * Holds a licence string and a list of RedAppExtra values as a persistable asset. It reads and
 * writes both fields through the DOM methods (fromXML and toXML) and through the stream methods
 * (readXMLElement and writeXMLElements), and the Property constant names serve as the element
 * names in both forms. copyFrom takes the values from another asset of the same class.
 */
package com.evtavan.xtrip.server.web.rest.redapp.assets;

import com.evtavan.xtrip.common.model.BaseAsset;
import com.evtavan.xtrip.common.xml.XHelper;
import com.evtavan.xtrip.common.xml.XSHelper;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedAppExtra;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Element;

public class RedAppExtrasAsset extends BaseAsset {

    public enum Property {
        licence,
        extras
    }

    private String licence;

    /**
     * The list object never changes. Every reading and copying path clears it and then refills it,
     * so callers holding the list from getExtras see the new contents.
     */
    private final List<RedAppExtra> extras = new ArrayList<>();

    public RedAppExtrasAsset() {
    }

    public RedAppExtrasAsset(String uid) {
        super(uid);
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    /**
     * Returns the live list, so changes made by the caller change the asset.
     */
    public List<RedAppExtra> getExtras() {
        return extras;
    }

    @Override
    public void fromXML(Element elm) throws Exception {
        // The base class state is read first, then this class's two fields.
        super.fromXML(elm);
        licence = (String) XHelper.readObject(elm, Property.licence.name());
        extras.clear();
        // readCollection's elements are added as they are, with no type check against RedAppExtra.
        extras.addAll(XHelper.readCollection(elm, Property.extras.name()));
    }

    @Override
    public void toXML(Element elm) throws Exception {
        super.toXML(elm);
        XHelper.writeString(elm, Property.licence.name(), licence);
        XHelper.writeCollection(elm, Property.extras.name(), this.extras);
    }


    @Override
    protected boolean readXMLElement(XMLStreamReader reader) throws Exception {
        String tagName = reader.getName().getLocalPart();
        // Matches elements by local name, so the order in the stream does not matter. Any other
        // tag returns false to the caller.
        if (Property.licence.name().equals(tagName)) {
            licence = XSHelper.readString(reader);
            return true;
        } else if (Property.extras.name().equals(tagName)) {
            extras.clear();
            extras.addAll(XSHelper.readCollection(reader));
            return true;
        }
        return false;
    }

    @Override
    protected void writeXMLElements(XMLStreamWriter writer) throws Exception {
        XSHelper.writeString(writer, Property.licence.name(), licence);
        XSHelper.writeCollection(writer, Property.extras.name(), extras);
    }

    @Override
    protected void copyFrom(BaseAsset sourceAsset, boolean newUids, Map<String, String> uids) throws Exception {
        // A source of any other class leaves this asset unchanged.
        if (!(sourceAsset instanceof RedAppExtrasAsset))
            return;
        RedAppExtrasAsset source = (RedAppExtrasAsset) sourceAsset;
        setLicence(source.getLicence());
        extras.clear();
        // The elements are copied into this asset's own list, so later changes to the source list
        // do not reach this one.
        extras.addAll(source.extras);
    }
}
