package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.l10n.model.L10nString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Person profile: an agent or a traveler, with the login of its user account, its employments
 * and its GDS references.
 */
public class Person implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Also what toString returns, so references get a null caption when no login name is set.
     */
    private String loginName;
    /** Agent code, used in agent code remarks. */
    private String code;
    /**
     * Final and created here; callers edit the returned object in place instead of replacing it.
     */
    private final L10nString lastName = new L10nString();
    private final EnumSet<PersonType> types = EnumSet.noneOf(PersonType.class);
    private final ArrayList<PersonEmployment> employments = new ArrayList<>();
    private final ArrayList<GdsReference> gdsReferences = new ArrayList<>();
    private final ArrayList<SabreProfilesPccSettings> sabrePassiveSegmentsAllowedPCCs = new ArrayList<>();

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getCode() {
        return code;
    }

    public L10nString getLastName() {
        return lastName;
    }

    /**
     * Returns the live set, not a copy; adding to it changes the person.
     */
    public Set<PersonType> getTypes() {
        return types;
    }

    /**
     * Live list; the same holds for the other list getters below.
     */
    public List<PersonEmployment> getEmployments() {
        return employments;
    }

    public List<GdsReference> getGdsReferences() {
        return gdsReferences;
    }

    public List<SabreProfilesPccSettings> getSabrePassiveSegmentsAllowedPCCs() {
        return sabrePassiveSegmentsAllowedPCCs;
    }

    /** The login name, which becomes the caption of references to the person. */
    @Override
    public String toString() {
        return loginName;
    }
}
