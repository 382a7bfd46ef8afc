package com.evtavan.xtrip.common.support.model.licence2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Licence card of a mid-office (MOM) installation: its key, application id, address
 * restrictions, state and the configuration the licence grants.
 */
public class MomLicenceCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appId;

    private String licenceKey;

    private String name;

    private boolean active;

    private boolean collectStatistics;

    private Date installationUpdated;

    /**
     * Final and live: callers change the address lists in place, never replace them.
     */
    private final List<String> allowedIpAddresses = new ArrayList<>();

    private final List<String> allowedMacAddresses = new ArrayList<>();

    /**
     * Created with the card, so it is never null.
     */
    private final Configuration configuration = new Configuration();

    public String getAppId() {
        return appId;
    }

    public String getLicenceKey() {
        return licenceKey;
    }

    public String getName() {
        return name;
    }

    /**
     * Name is the only member of the card itself with a setter here; appId and licenceKey are
     * read-only in this class.
     */
    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Whether the licence server collects sales statistics for this licence.
     */
    public boolean isCollectStatistics() {
        return collectStatistics;
    }

    /**
     * When the installation last reported an update.
     */
    public Date getInstallationUpdated() {
        return installationUpdated;
    }

    /**
     * Allowed IP addresses; empty means no restriction.
     */
    public List<String> getAllowedIpAddresses() {
        return allowedIpAddresses;
    }

    /**
     * Allowed MAC addresses; empty means no restriction.
     */
    public List<String> getAllowedMacAddresses() {
        return allowedMacAddresses;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Features and options the licence grants to the installation.
     */
    public static class Configuration implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Each option of this class has a same-named column in MomLicenceCardIndexData.
         */
        private boolean ibeEnabled;

        private String regionalVariation;

        private boolean onlineGdsEnabled;

        private boolean restrictedStorage;

        private boolean showTuiReports;

        private boolean travelPolicyAuthEnabled;

        private boolean collectTechnicalFee;

        private Date collectTechnicalFeeBeginDate;

        public boolean isIbeEnabled() {
            return ibeEnabled;
        }

        public String getRegionalVariation() {
            return regionalVariation;
        }

        public boolean isOnlineGdsEnabled() {
            return onlineGdsEnabled;
        }

        public boolean isRestrictedStorage() {
            return restrictedStorage;
        }

        public boolean isShowTuiReports() {
            return showTuiReports;
        }

        public boolean isTravelPolicyAuthEnabled() {
            return travelPolicyAuthEnabled;
        }

        public boolean isCollectTechnicalFee() {
            return collectTechnicalFee;
        }

        public Date getCollectTechnicalFeeBeginDate() {
            return collectTechnicalFeeBeginDate;
        }
    }
}
