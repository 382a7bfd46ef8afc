package com.evtavan.xtrip.common.rules;

import com.evtavan.xtrip.common.rules.elements.RuleTarget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * One rule: its target, category and period, the restrictions that must all match and the
 * results applied when they do. Kept serialized inside a rule-container entity.
 */
public class RuleSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uid;
    private String name;
    /**
     * A rule with a null target never applies.
     */
    private RuleTarget target;
    /**
     * Null leaves the rule without a category; RuleEngine records nothing for it.
     */
    private RuleFilteringCategory filteringCategory;
    /** Start of the period, inclusive; null is open. */
    private Date periodBegin;
    /** End of the period, inclusive; null is open. */
    private Date periodEnd;
    /**
     * Final and live: callers change these lists in place, never replace them.
     */
    private final ArrayList<RuleRestriction> restrictions = new ArrayList<>();
    private final ArrayList<RuleResult> results = new ArrayList<>();

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RuleTarget getTarget() {
        return target;
    }

    public void setTarget(RuleTarget target) {
        this.target = target;
    }

    public RuleFilteringCategory getFilteringCategory() {
        return filteringCategory;
    }

    public void setFilteringCategory(RuleFilteringCategory filteringCategory) {
        this.filteringCategory = filteringCategory;
    }

    public Date getPeriodBegin() {
        return periodBegin;
    }

    public void setPeriodBegin(Date periodBegin) {
        this.periodBegin = periodBegin;
    }

    public Date getPeriodEnd() {
        return periodEnd;
    }

    public void setPeriodEnd(Date periodEnd) {
        this.periodEnd = periodEnd;
    }

    /**
     * The live list; callers add and remove restrictions directly.
     */
    public List<RuleRestriction> getRestrictions() {
        return restrictions;
    }

    /**
     * The live list; callers add and remove results directly.
     */
    public List<RuleResult> getResults() {
        return results;
    }

    /**
     * Appends one "PROPERTY: value" line per restriction, for example "AIRLINES: SU, LH".
     * Lines are separated by "&lt;br/&gt;" when html is set, else by a newline.
     */
    public void buildRestrictionsInfo(StringBuilder sb, boolean html) {
        String separator = html ? "<br/>" : "\n";
        for (int i = 0; i < restrictions.size(); i++) {
            RuleRestriction restriction = restrictions.get(i);
            // The separator goes before every line but the first, so none trails; no restrictions
            // append nothing.
            if (i > 0) {
                sb.append(separator);
            }
            // The property is printed through its toString, which for an enum constant is its name
            // unless overridden.
            sb.append(restriction.getProperty()).append(": ").append(valueText(restriction.getValue()));
        }
    }

    /**
     * Collections and arrays are joined with ", " at every depth: [[SU, LH], AF] gives "SU, LH,
     * AF". Null gives "null".
     */
    private static String valueText(Object value) {
        if (value instanceof Collection<?> values) {
            return String.join(", ", values.stream().map(RuleSettings::valueText).toList());
        }
        // Only object arrays; a primitive array falls through to String.valueOf.
        if (value instanceof Object[] values) {
            return valueText(Arrays.asList(values));
        }
        return String.valueOf(value);
    }
}
