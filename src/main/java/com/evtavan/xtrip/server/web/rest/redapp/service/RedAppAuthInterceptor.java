/*
 * Deprecated REST authorization hook: authorize neither inspects the context nor throws, so no
 * call is ever rejected here.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service;

import com.evtavan.xtrip.server.ibus.rest.RestContext;
import com.evtavan.xtrip.server.web.rest.AuthRestInterceptor;

import java.util.Map;

@Deprecated
public class RedAppAuthInterceptor implements AuthRestInterceptor {

	@Override
	public void authorize(RestContext context, Map<String, Object> parameters) {
	}
}
