package com.evtavan.xtrip.common.model.rules.standard;

import com.evtavan.xtrip.common.model.helpers.DictHelper;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Geography for rules: airport to city to country to region.
 */
public class RulesHelper {

    private RulesHelper() {
    }

    /**
     * The given codes and the geo codes that contain them (city, country, region); with recursive
     * set, the whole chain up to the region, else one level. Example: [SVO] gives [SVO, MOW, RU,
     * EUR].
     */
    public static Set<String> collectGeoCodes(Collection<String> codes, boolean recursive) {
        // Seeded with the input codes, nulls included, so they are returned even without parents.
        Set<String> result = new HashSet<>(codes);
        Deque<String> todo = new ArrayDeque<>();
        // a segment may lack a point: a null code has no parents
        codes.stream().filter(Objects::nonNull).forEach(todo::push);
        while (!todo.isEmpty()) {
            for (String parent : DictHelper.getParentCodes(todo.pop())) {
                // add is false for codes already seen, which stops repeat lookups and cycles;
                // without recursive only direct parents are added.
                if (result.add(parent) && recursive) {
                    todo.push(parent);
                }
            }
        }
        return result;
    }

    /**
     * One array of geo codes per visited point.
     */
    public static List<String[]> fillVisitedGeolocations(List<Set<String>> visitedCodes) {
        // Codes in each array follow the set's iteration order, not geographic rank.
        return visitedCodes.stream().map(c -> c.toArray(new String[0])).collect(Collectors.toList());
    }
}
