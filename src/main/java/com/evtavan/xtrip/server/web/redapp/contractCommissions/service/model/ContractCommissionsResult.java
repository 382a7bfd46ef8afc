/*
 * Carries contract entries in a web result; the final list built in the constructor is the one
 * that getContractData and getValue both return, so callers fill it in place.
 */
package com.evtavan.xtrip.server.web.redapp.contractCommissions.service.model;

import com.evtavan.xtrip.server.web.rest.redapp.service.model.BaseWebResult;

import java.util.ArrayList;
import java.util.List;

public class ContractCommissionsResult extends BaseWebResult {

    private static final long serialVersionUID = -3826999335181135858L;

    private final ArrayList<RestRedappContractData> contractData;

    public ContractCommissionsResult() {
        this.contractData = new ArrayList<>();
    }

    public List<RestRedappContractData> getContractData() {
        return this.contractData;
    }

    @Override
    public Object getValue(String memberId) {
        if ("contractData".equals(memberId)) {
            return this.contractData;
        }
        return super.getValue(memberId);
    }

    @Override
    public void setValue(String memberId, Object value) {
        // There is no contractData branch here, so that key falls through to the base class and
        // the final list can't be swapped.
        super.setValue(memberId, value);
    }
}
