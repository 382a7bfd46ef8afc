/*
 * Serializes one RedApp REST call into a JSON trace and saves it as a REDAPP_LOG document entity.
 * The trace holds start and end times, duration, URL, operation, raw request, marshalled result,
 * validation messages and any error. The document's title and file name come from the URL path
 * after the fourth slash-separated segment. When a booking file is in the call data, that booking
 * file becomes the document's owner.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service.logger;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.json.JsonWriteContext;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.IBusBookingContextKeys;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.rest.Validatable;
import com.evtavan.xtrip.common.model.system.ContentType;
import com.evtavan.xtrip.common.model.system.Document;
import com.evtavan.xtrip.common.model.system.DocumentType;
import com.evtavan.xtrip.common.model.validation.ValidationMessage;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.ibus.rest.IBusRestContextKeys;
import com.evtavan.xtrip.server.ibus.rest.RestContext;
import com.evtavan.xtrip.server.web.rest.JsonMarshaller;
import com.evtavan.xtrip.server.web.rest.RestServiceProvider;
import com.evtavan.xtrip.server.web.rest.ValidationHelper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.time.FastDateFormat;
import org.json.JSONObject;

public class RedAppLoggerDocumentBuilder {
    /**
     * FastDateFormat instances are thread-safe, so one shared static formatter serves concurrent
     * calls.
     */
    private static FastDateFormat DF = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss.SSS");

    public static void buildLogDocument(Map<String, Object> data, RestContext context, Date startDate, String error) throws Exception {
        String url = context.getRequest().getRequestURL().toString();
        JSONObject jsonRequest = context.getRequestJsonObject();
        EntityContainer<BookingFile> container = (EntityContainer<BookingFile>) data.get(IBusBookingContextKeys.BOOKING_FILE_CONTAINER.name());
        RestServiceProvider.Operation restOperation = (RestServiceProvider.Operation) data.get(IBusRestContextKeys.REST_OPERATION.name());
        Object restParams = data.get(IBusRestContextKeys.REST_PARAMS.name());
        JsonMarshaller jsonMarshaller = (JsonMarshaller) data.get(IBusRestContextKeys.JSON_MARSHALLER.name());
        Date now = new Date();
        byte[] content;
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            JsonFactory jfactory = new JsonFactory();
            // The generator and the writer both write into the same byte stream. Each must be
            // flushed before the other writes, or their buffered bytes would come out of order.
            JsonGenerator jGenerator = jfactory.createGenerator(baos, JsonEncoding.UTF8);
            OutputStreamWriter writer = new OutputStreamWriter(baos, StandardCharsets.UTF_8);
            try {
                jGenerator.writeStartObject();
                jGenerator.writeStringField("startDate", DF.format(startDate));
                jGenerator.writeStringField("endDate", DF.format(now));
                jGenerator.writeNumberField("timingMs", now.getTime() - startDate.getTime());
                jGenerator.writeStringField("requestURL", url);
                jGenerator.writeStringField("method", restOperation.getMethod());
                jGenerator.writeStringField("routeId", restOperation.getRouteId());
                if (jsonRequest != null) {
                    // The request is written by org.json rather than Jackson. The generator writes
                    // only the field name, and the colon is added by hand. writeValue then marks
                    // the field as having a value, so the generator puts a comma before the next
                    // field.
                    jGenerator.writeFieldName("request");
                    jGenerator.flush();
                    writer.write(":");
                    jsonRequest.write(writer);
                    writer.flush();
                    ((JsonWriteContext) jGenerator.getOutputContext()).writeValue();
                }
                if (data.get("REST_RESULT") != null) {
                    jGenerator.writeFieldName("response");
                    jGenerator.writeStartObject();
                    jGenerator.writeFieldName("result");
                    // The marshaller's output is inserted verbatim as the value of "result",
                    // without reparsing.
                    jGenerator.writeRawValue(jsonMarshaller.marshal(data.get("REST_RESULT")));
                    jGenerator.writeEndObject();
                }
                if (restParams instanceof Validatable) {
                    Validatable validatableParams = (Validatable) restParams;
                    // Messages from every group are flattened into one list, and blank texts are
                    // dropped. The array is written only if at least one message remains.
                    List<ValidationMessage> validationMessages = ValidationHelper.getAllValidationMessages(validatableParams)
                            .values().stream()
                            .flatMap(Collection::stream)
                            .filter(message -> TextUtil.nonBlank(message.getText()))
                            .collect(Collectors.toList());
                    if (!validationMessages.isEmpty()) {
                        jGenerator.writeArrayFieldStart("validationMessages");
                        for (ValidationMessage validationMessage : validationMessages) {
                            jGenerator.writeString(validationMessage.getText());
                        }
                        jGenerator.writeEndArray();
                    }
                }
                if (error != null) {
                    jGenerator.writeStringField("error", error);
                }
                jGenerator.writeEndObject();
            } finally {
                // Closing the generator flushes its buffer into the byte stream. The bytes are
                // read only after this, so the JSON is complete.
                jGenerator.close();
            }
            content = baos.toByteArray();
        }
        Document document = new Document();
        String docName = "RedAppApi" + getServicesFromURL(url);
        document.setTitle(docName);
        // For example, a call at 14:05:09 gets a name ending in "_…140509.json", so two traces of
        // the same service within one second share a name.
        document.setName(docName + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + ".json");
        document.setContent(content);
        // The checksum is the MD5 hex digest of the exact JSON bytes stored as content.
        document.setCheckSum(DigestUtils.md5Hex(document.getContent()));
        document.setContentType(ContentType.JSON);
        document.setCreated(now);
        document.setType(DocumentType.REDAPP_LOG);
        if (container != null) {
            document.setOwner(container.toReference());
        }
        EntityContainer<Document> docCtr = EntityContainer.create(document);
        docCtr.getVersionInfo().setDataSource("redApp");
        EntityStorage.get().save(docCtr, false);
    }

    private static String getServicesFromURL(String requestURL) {
        String[] requestURLSplit = requestURL.split("/");
        String services = "";
        if (requestURLSplit.length >= 5) {
            for (int i = 4; i < requestURLSplit.length; i++) {
                services = services.concat("-" + requestURLSplit[i]);
            }
        }
        return services;
    }
}
