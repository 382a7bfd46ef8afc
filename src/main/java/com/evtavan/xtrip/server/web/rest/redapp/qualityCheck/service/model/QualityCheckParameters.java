/*
 * Carries request parameters (action, tour code, endorsement, ticket number, PqNumber values and
 * confirmations). It offers typed accessors and also string-keyed getValue/setValue, which match
 * exact member names and pass any other name to BaseParameters.
 */
package com.evtavan.xtrip.server.web.rest.redapp.qualityCheck.service.model;

import com.evtavan.xtrip.server.web.rest.redapp.service.model.BaseParameters;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.Endorsement;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappAction;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RestConfirmation;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.TourCode;

import java.util.ArrayList;
import java.util.List;

public class QualityCheckParameters extends BaseParameters{
	
	private static final long serialVersionUID = -4170267113824480554L;
	private RedappAction action;
	private  TourCode TourCode;
	private  Endorsement Endorsement;
	private String ticketNumber;
	
	public RedappAction getAction() {
		return action;
	}
	public void setAction(RedappAction value) {
		this.action = value;
	}
	public TourCode getTourCode() {
		return TourCode;
	}
	public void setTourCode(TourCode value) {
		TourCode = value;
	}
	public Endorsement getEndorsement() {
		return Endorsement;
	}
	public void setEndorsement(Endorsement value) {
		Endorsement = value;
	}
	public String getTicketNumber() {
		return ticketNumber;
	}
	public void setTicketNumber(String value) {
		ticketNumber = value;
	}
	/**
	 * This list is final and is never replaced. getPqNumber returns this same list, so callers add
	 * entries to it directly instead of through a setter.
	 */
	private final ArrayList<String> PqNumber=new ArrayList<>();

    public List<String> getPqNumber() {
        return this.PqNumber;
    }
    
    /**
     * Like PqNumber, this list is final and is filled through the list its getter returns.
     */
    private final ArrayList<RestConfirmation> confirmations = new ArrayList<>();
	
	public List<RestConfirmation> getConfirmations() {
		return confirmations;
	}
	
	/**
	 * Names are case-sensitive, so "TourCode" must have a capital T. A key such as "tourCode"
	 * matches no branch here and goes to super.
	 */
	@Override
	public Object getValue(String memberId) {
		if ("action".equals(memberId)) {
			return action;
		} else if ("TourCode".equals(memberId)) {
			return TourCode;
		} else if ("Endorsement".equals(memberId)) {
			return Endorsement;
		} else if ("ticketNumber".equals(memberId)) {
			return ticketNumber;
		} else if ("PqNumber".equals(memberId)) {
			return PqNumber;
		}else if ("confirmations".equals(memberId)) {
			return confirmations;
		}
		return super.getValue(memberId);
	}
	
	/**
	 * Values are cast without a check, so a value of the wrong type throws ClassCastException.
	 * PqNumber and confirmations have no branch and fall through to super, because their lists are
	 * final.
	 */
	@Override
	public void setValue(String memberId, Object value) {
		if ("action".equals(memberId)) {
			this.action = (RedappAction) value;
		} else if ("TourCode".equals(memberId)) {
			this.TourCode =  (TourCode) value;
		} else if ("Endorsement".equals(memberId)) {
			this.Endorsement = (Endorsement) value;
		} else if ("ticketNumber".equals(memberId)) {
			this.ticketNumber = (String) value;
		}else
			super.setValue(memberId, value);
	}
}
