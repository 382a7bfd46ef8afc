/*
 * Describes one contract rule as five text fields (target caption, name, conditions, commission
 * properties and values), each with a plain getter and setter and a matching member name for
 * getValue and setValue. Names not matched fall through to the base class.
 */
package com.evtavan.xtrip.server.web.redapp.contractCommissions.service.model;

import com.evtavan.xtrip.common.rest.BaseRestEntity;

/**
 * Модель сообщения при получении данных о правилах для контракта
 *
 */
public class RestRedappContractRuleData extends BaseRestEntity {

    private static final long serialVersionUID = 5664246250380801873L;

    /**
     * No constructor assigns the five rule fields, so each stays null until set.
     */
    private String ruleTargetCaption;

    public String getRuleTargetCaption() {
        return this.ruleTargetCaption;
    }

    public void setRuleTargetCaption(String value) {
        this.ruleTargetCaption = value;
    }

    private String name;

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    private String conditions;

    public String getConditions() {
        return this.conditions;
    }

    public void setConditions(String value) {
        this.conditions = value;
    }

    private String commissionProperties;

    public String getCommissionProperties() {
        return this.commissionProperties;
    }

    public void setCommissionProperties(String value) {
        this.commissionProperties = value;
    }

    private String values;

    public String getValues() {
        return this.values;
    }

    public void setValues(String value) {
        this.values = value;
    }

    @Override
    public Object getValue(String memberId) {
        // Names are compared by calling equals on the literal, so a null memberId matches nothing
        // here and goes to the base class; the match is case-sensitive, so Name would not reach
        // the name field.
        if ("ruleTargetCaption".equals(memberId)) {
            return this.ruleTargetCaption;
        }
        if ("name".equals(memberId)) {
            return this.name;
        }
        if ("conditions".equals(memberId)) {
            return this.conditions;
        }
        if ("commissionProperties".equals(memberId)) {
            return this.commissionProperties;
        }
        if ("values".equals(memberId)) {
            return this.values;
        }
        return super.getValue(memberId);
    }

    @Override
    public void setValue(String memberId, Object value) {
        // Each branch casts to String before assigning and returns at once, so a value of another
        // type throws ClassCastException and leaves the field unchanged, while a null value casts
        // without error and clears it.
        if ("ruleTargetCaption".equals(memberId)) {
            this.ruleTargetCaption = (String) value;
            return;
        }
        if ("name".equals(memberId)) {
            this.name = (String) value;
            return;
        }
        if ("conditions".equals(memberId)) {
            this.conditions = (String) value;
            return;
        }
        if ("commissionProperties".equals(memberId)) {
            this.commissionProperties = (String) value;
            return;
        }
        if ("values".equals(memberId)) {
            this.values = (String) value;
            return;
        }
        super.setValue(memberId, value);
    }
}
