/*
 * Answers a GET with a JSON object saying whether the licence key in the "key" parameter is valid
 * and, when it is, which apps, extras and auto-create PCCs it allows. The key is looked up through
 * the card index, and the one matching entry is resolved to its full card from storage. Both the
 * index entry and the card must be active. The JSON object is opened before the try and closed in
 * the finally, so each early return still sends an object holding just "valid": false.
 */
package com.evtavan.xtrip.server.support;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.common.support.model.licence2.RedApp;
import com.evtavan.xtrip.common.support.model.licence2.RedAppExtra;
import com.evtavan.xtrip.common.support.model.licence2.RedAppsLicenceCard;
import com.evtavan.xtrip.common.support.model.licence2.RedAppsLicenceCardIndex;
import com.evtavan.xtrip.common.util.TextUtil;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONWriter;

public class RedAppsLicenceServlet extends HttpServlet {

    private static final long serialVersionUID = -2527002510647894803L;

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
        res.setContentType("application/json");
        OutputStreamWriter writer = new OutputStreamWriter(res.getOutputStream(), StandardCharsets.UTF_8);
        JSONWriter jsonWriter = new JSONWriter(writer);
        jsonWriter.object();
        try {
            String key = req.getParameter("key");
            // A missing or blank key is rejected before any storage query runs.
            if (TextUtil.isBlank(key)) {
                jsonWriter.key("valid").value(false);
                return;
            }
            SearchQuery query = new SearchQuery();
            query.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppsLicenceCardIndex.Property.licenceKey.name(), key));
            List<RedAppsLicenceCardIndex> list = EntityStorage.get().search(RedAppsLicenceCardIndex.class, query).getData();
            // No match and more than one match are both reported as invalid, so a key shared by
            // two cards never validates; an inactive index entry is rejected before the card is
            // loaded.
            if (list.size() != 1 || !list.get(0).isActive()) {
                jsonWriter.key("valid").value(false);
                return;
            }
            // The index entry's source points at the full card; a null container means it cannot
            // be resolved, which is reported as invalid.
            EntityContainer<RedAppsLicenceCard> ctr = EntityStorage.get().resolve(list.get(0).getSource());
            if (ctr == null) {
                jsonWriter.key("valid").value(false);
                return;
            }
            RedAppsLicenceCard card = ctr.getEntity();
            // The card's own active flag is checked as well as the index flag, so either one being
            // false rejects the key.
            if (!card.isActive()) {
                jsonWriter.key("valid").value(false);
                return;
            }
            jsonWriter.key("valid").value(true);
            jsonWriter.key("apps").array();
            // Apps and extras are written by their enum constant names, giving for example an
            // array of plain strings.
            for (RedApp app : card.getAllowedApps()) {
                jsonWriter.value(app.name());
            }
            jsonWriter.endArray();

            jsonWriter.key("extras").array();
            for (RedAppExtra app : card.getAllowedExtras()) {
                jsonWriter.value(app.name());
            }
            jsonWriter.endArray();

            jsonWriter.key("autoCreateUsersAllowedPccs").array();
            for (String pcc : card.getAutoCreateUsersAllowedPccs()) {
                jsonWriter.value(pcc);
            }
            jsonWriter.endArray();

        } finally {
            jsonWriter.endObject();
            // OutputStreamWriter buffers its output, so without this flush the JSON may never
            // reach the response stream.
            writer.flush();
        }
    }
}
