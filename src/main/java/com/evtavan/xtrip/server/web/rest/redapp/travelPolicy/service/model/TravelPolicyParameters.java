/*
 * Adds a list of pqNumber strings to the base parameter set, reachable through its getter or
 * through getValue with the "pqNumber" id, while every other id goes to the base class.
 */
package com.evtavan.xtrip.server.web.rest.redapp.travelPolicy.service.model;

import com.evtavan.xtrip.server.web.rest.redapp.service.model.BaseParameters;

import java.util.ArrayList;
import java.util.List;

public class TravelPolicyParameters extends BaseParameters {

	private static final long serialVersionUID = -8526079145539687555L;

	/**
	 * Both getters return this same list object, so edits made through either are seen by both.
	 */
	private final ArrayList<String> pqNumber = new ArrayList<>();
	
	public List<String> getPqNumber() {
		return pqNumber;
	}

	@Override
	public Object getValue(String id) {
		if ("pqNumber".equals(id))
			return pqNumber;
		return super.getValue(id);
	}

	@Override
	public void setValue(String id, Object value) {
		// Every id, "pqNumber" included, is handed to the base class unchanged.
		super.setValue(id, value);
	}

}
