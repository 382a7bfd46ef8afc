package com.evtavan.xtrip.common.model.rules.standard.qualityCheck;

import com.evtavan.xtrip.common.rules.elements.RuleAction;

import java.util.Collection;
import java.util.function.BiConsumer;

import static com.evtavan.xtrip.common.rules.elements.RuleAction.flag;

/**
 * Actions quality check rules write to a {@link QualityCheckActionResult}; the message is set by
 * the standard DISPLAY_MESSAGE action. The CONFIRM_ actions hold the matching addition back until
 * the agent confirms the rule.
 */
@SuppressWarnings("unchecked")
public enum QualityCheckActions implements RuleAction {
    /**
     * Each writer sets one field of the current rule's entry; flag turns the rule's value into the
     * boolean.
     */
    ADD_MISSING_OSI((a, v) -> a.setAddOSI(flag(v))),
    /** The carriers (a collection) whose missing OSIs are added; without it, all carriers. */
    OSI_CARRIERS((a, v) -> a.setOsiCarriers((Collection<String>) v)),
    CONFIRM_ADD_MISSING_OSI((a, v) -> a.setConfirmAddOSI(flag(v))),
    ADD_MISSING_AGENT_CODE_REMARKS((a, v) -> a.setAddMissingAgentCodeRemarks(flag(v))),
    CONFIRM_ADD_MISSING_AGENT_CODE_REMARKS((a, v) -> a.setConfirmAddMissingAgentCodeRemarks(flag(v))),
    ADD_MISSING_DEST_CODE_REMARKS((a, v) -> a.setAddMissingDestCodeRemarks(flag(v))),
    CONFIRM_ADD_MISSING_DEST_CODE_REMARKS((a, v) -> a.setConfirmAddMissingDestCodeRemarks(flag(v))),
    PROHIBIT_END_PNR((a, v) -> a.setEndPnrProhibited(flag(v))),
    PROHIBIT_TICKETING((a, v) -> a.setTicketingProhibited(flag(v))),
    PROHIBIT_VOID((a, v) -> a.setVoidProhibited(flag(v))),
    PROHIBIT_EXCHANGE_REISSUE((a, v) -> a.setExchangeReissueProhibited(flag(v))),
    DISPLAY_WARNING((a, v) -> a.setWarning(flag(v)));

    private final BiConsumer<QualityCheckActionResult, Object> writer;

    QualityCheckActions(BiConsumer<QualityCheckActionResult, Object> writer) {
        this.writer = writer;
    }

    @Override
    public void apply(Object actionSet, Object value) {
        // A result of another type throws here; an OSI_CARRIERS value that is not a Collection
        // throws too, while one holding non-strings fails only when read.
        writer.accept((QualityCheckActionResult) actionSet, value);
    }
}
