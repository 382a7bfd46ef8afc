package com.evtavan.xtrip.common.model.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * RedApp settings of an organization: its licence key and the remark templates used to find
 * customer numbers, agent codes, destination codes and travel approvals in a PNR.
 */
public class OrganizationRedappSettings implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A blank or unknown key makes the licence server report the counter as disabled.
     */
    private String licenseKey;
    /**
     * The template lists are final and never null, but may be empty.
     */
    private final ArrayList<String> customerIDRemarkTemplates = new ArrayList<>();
    private final ArrayList<String> agentCodeRemarkTemplates = new ArrayList<>();
    private final ArrayList<String> destCodeRemarkTemplates = new ArrayList<>();
    /**
     * A single template; null until set.
     */
    private String authApprovalRemarkTemplate;

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public List<String> getCustomerIDRemarkTemplates() {
        return customerIDRemarkTemplates;
    }

    public List<String> getAgentCodeRemarkTemplates() {
        return agentCodeRemarkTemplates;
    }

    public List<String> getDestCodeRemarkTemplates() {
        return destCodeRemarkTemplates;
    }

    public String getAuthApprovalRemarkTemplate() {
        return authApprovalRemarkTemplate;
    }
}
