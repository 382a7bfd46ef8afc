package com.evtavan.xtrip.common.model.helpers;

import com.evtavan.xtrip.common.model.dict.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Lookups in the geography dictionary, read once from dict/geography.txt: one line per airport,
 * "airport city country region".
 */
public class DictHelper {

    private static final Map<String, String> CITY_BY_AIRPORT = new HashMap<>();
    /** The codes directly containing a code: airport to city, city to country, country to region. */
    private static final Map<String, Set<String>> PARENTS = new HashMap<>();

    static {
        // Loaded once when the class initializes; a read error fails that initialization, and
        // every later use of the class then throws.
        try (InputStream in = DictHelper.class.getClassLoader().getResourceAsStream("dict/geography.txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            // Blank lines and lines starting with # are skipped.
            reader.lines().map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#")).forEach(l -> {
                // Any run of whitespace separates codes; each line needs at least an airport and a
                // city, or codes[1] throws.
                String[] codes = l.split("\\s+");
                // A later line for the same airport replaces the earlier city.
                CITY_BY_AIRPORT.put(codes[0], codes[1]);
                // For "AAA BBB CC R" this adds AAA→BBB, BBB→CC and CC→R; the sets accumulate
                // across lines, so a code can have several parents.
                for (int i = 0; i < codes.length - 1; i++) {
                    // an airport with its city's code (LED) is not its own parent
                    if (!codes[i].equals(codes[i + 1])) {
                        PARENTS.computeIfAbsent(codes[i], k -> new HashSet<>()).add(codes[i + 1]);
                    }
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private DictHelper() {
    }

    /**
     * The city an airport serves, or null when the dictionary has no city for it.
     */
    public static City findCityByAirport(String airportCode) {
        String code = CITY_BY_AIRPORT.get(airportCode);
        if (code == null) {
            return null;
        }
        City city = new City();
        city.setCode(code);
        return city;
    }

    /**
     * The codes directly containing the code (an airport's city, a city's country, a country's
     * region); empty for an unknown code.
     */
    public static Set<String> getParentCodes(String code) {
        // The returned set is the dictionary's own; the empty default cannot be modified.
        return PARENTS.getOrDefault(code, Collections.emptySet());
    }
}
