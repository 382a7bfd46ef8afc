package com.evtavan.xtrip.common.model.redapp.sws;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * An SSR or OSI element of the PNR.
 */
public class SpecialService {

    /** SSR code, e.g. "DOCS" or "CTCE"; for an OSI the optional code before the text. */
    private String code;

    private String airlineCode;

    /**
     * Text after the code; fullText keeps the whole element.
     */
    private String freeText;

    /** The whole element as Sabre shows it. */
    private String fullText;

    /** Document type of a DOCS SSR, e.g. "P" or "DB". */
    private String docType;

    /** Sabre name numbers of the passengers the element belongs to. */
    @JacksonXmlElementWrapper(useWrapping = false)
    private final List<String> associatedPassengerNumbers = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getFreeText() {
        return freeText;
    }

    public String getFullText() {
        return fullText;
    }

    public String getDocType() {
        return docType;
    }

    /**
     * Entries match Passenger.getSabreNameNumber; empty when the element is tied to no passenger.
     */
    public List<String> getAssociatedPassengerNumbers() {
        return associatedPassengerNumbers;
    }
}
