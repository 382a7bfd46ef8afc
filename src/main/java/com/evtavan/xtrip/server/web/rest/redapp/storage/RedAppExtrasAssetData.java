/*
 * Hibernate entity that stores a RedAppExtrasAsset as one row, with its extras flattened into a
 * single delimited string. fromAsset copies an asset into the entity and joins the extras names.
 * toAsset builds a new asset from the row, copying only the requested properties and splitting the
 * string back into RedAppExtra values.
 */
package com.evtavan.xtrip.server.web.rest.redapp.storage;

import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.db.storage.model.BaseAssetData;
import com.evtavan.xtrip.server.web.rest.redapp.assets.RedAppExtrasAsset;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedAppExtra;

import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Index;

@Entity
public class RedAppExtrasAssetData extends BaseAssetData<RedAppExtrasAsset> {

    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @Index(name = "RedAppExtrasAsset_modified")
    private Date modified;

    @Column(nullable = false)
    @Index(name = "RedAppExtrasAssetData_licence")
    private String licence;

    /**
     * <|RedAppExtra 1|>..<|RedAppExtra N|> сериализованные элементы RedAppExtra (через "|")
     */
    @Column(nullable = false)
    @Index(name = "RedAppExtrasAssetData_extras")
    private String extras;

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    @Override
    public RedAppExtrasAsset toAsset(Set<String> preferredProperties) throws Exception {
        RedAppExtrasAsset result = new RedAppExtrasAsset(getUid());
        result.setModified(MiscUtil.cloneDate(modified));
        // An empty preferredProperties set copies every property; otherwise only the named ones
        // are copied, while uid and modified are always set.
        if (preferredProperties.isEmpty() || preferredProperties.contains(RedAppExtrasAsset.Property.licence.name())) {
            result.setLicence(licence);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(RedAppExtrasAsset.Property.extras.name())) {
            if (TextUtil.nonBlank(extras)) {
                // Splitting "|A|B|" yields "", "A" and "B", because the leading delimiter produces
                // a blank first piece, which the check below skips.
                for (String item : extras.split("\\|")) {
                    if (TextUtil.nonBlank(item)) {
                        result.getExtras().add(RedAppExtra.valueOf(item));
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void fromAsset(RedAppExtrasAsset asset) throws Exception {
        setUid(asset.getUid());
        modified = MiscUtil.cloneDate(asset.getModified());
        setLicence(asset.getLicence());
        // No extras are stored as an empty string rather than null, since the column is not
        // nullable.
        if (asset.getExtras().isEmpty()) {
            extras = "";
        } else {
            StringBuilder buf = new StringBuilder();
            for (RedAppExtra item : asset.getExtras()) {
                buf.append('|').append(item.name());
            }
            // The closing delimiter means every stored name sits between two '|' characters, so
            // extras A and B are stored as "|A|B|".
            buf.append('|');
            extras = buf.toString();
        }
    }
}
