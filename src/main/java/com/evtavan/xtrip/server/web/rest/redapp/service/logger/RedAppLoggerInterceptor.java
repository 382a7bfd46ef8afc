/*
 * Hooks RedApp REST calls so each one can be saved as a trace document. before decides once per
 * call whether tracing is on, and records that flag and the start time in the per-call data map.
 * handleException and after act only when that flag is true, so before must run first.
 * handleException stores the stack trace of the error, and after passes the start time and error
 * to the document builder.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service.logger;

import com.evtavan.xtrip.common.gds.model.GdsTracingSettings;
import com.evtavan.xtrip.common.midoffice.helper.CommonHelper;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.entity.misc.IrrelevanceTolerantEntityStorage;
import com.evtavan.xtrip.common.model.system.BaseSystemSettings;
import com.evtavan.xtrip.common.model.system.BasicSystemSettingsIndex;
import com.evtavan.xtrip.common.user.UserData;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.ibus.rest.RestContext;
import com.evtavan.xtrip.server.web.rest.GenericRestInterceptor;

import java.util.Date;
import java.util.Map;

public class RedAppLoggerInterceptor implements GenericRestInterceptor {
    /**
     * The keys are prefixed with the class name so they do not collide with other entries in the
     * shared per-call data map.
     */
    private static final String START_DATE_KEY = RedAppLoggerInterceptor.class.getName() + ".startDate";
    private static final String LOGGING_ENABLED_KEY = RedAppLoggerInterceptor.class.getName() + ".enabled";
    private static final String ERROR_KEY = RedAppLoggerInterceptor.class.getName() + ".error";

    @Override
    public void before(RestContext context, Map<String, Object> data) throws Exception {
        boolean enabled = isEnabled(context);
        data.put(LOGGING_ENABLED_KEY, enabled);
        if (!enabled) {
            return;
        }
        data.put(START_DATE_KEY, new Date());
    }

    @Override
    public boolean handleException(RestContext context, Map<String, Object> data, Throwable exception) throws Exception {
        if (!Boolean.TRUE.equals(data.get(LOGGING_ENABLED_KEY))) {
            return false;
        }
        data.put(ERROR_KEY, TextUtil.getExceptionStackTrace(exception));
        // Returns false whether or not the trace was recorded.
        return false;
    }

    @Override
    public void after(RestContext context, Map<String, Object> data) throws Exception {
        if (!Boolean.TRUE.equals(data.get(LOGGING_ENABLED_KEY))) {
            return;
        }
        Date startDate = (Date) data.get(START_DATE_KEY);
        String error = (String) data.get(ERROR_KEY);
        RedAppLoggerDocumentBuilder.buildLogDocument(data, context, startDate, error);
    }

    /**
     * Tracing is on only when system settings exist for the current user's compound key, and those
     * settings have both the active flag and the save-RedApp-traces flag set. If no settings are
     * found, tracing is off.
     */
    private static boolean isEnabled(RestContext context) {
        String login = UserData.get().getCurrentUser();
        String compoundKey = CommonHelper.getCompoundKey(login);
        EntityContainer<BaseSystemSettings> ctr = EntityStorage.get()
                .find(BasicSystemSettingsIndex.class, BasicSystemSettingsIndex.Property.compoundKey.name(), compoundKey, IrrelevanceTolerantEntityStorage.IRRELEVANCE_TOLERANT_PARAMS);
        if (ctr == null) {
            return false;
        }
        GdsTracingSettings gdsTracingSettings = (GdsTracingSettings) ctr.getEntity();
        return gdsTracingSettings.isActive() && gdsTracingSettings.isSaveRedAppTraces();
    }
}
