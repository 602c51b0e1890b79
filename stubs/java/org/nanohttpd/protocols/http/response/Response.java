/*
 * Stand-in for org.nanohttpd.protocols.http.response.Response (NanoHTTPD's unreleased "org.nanohttpd"
 * layout). It wraps a response of the served library org.nanohttpd:nanohttpd:2.3.1
 * (fi.iki.elonen.NanoHTTPD.Response), built by that library's own newFixedLengthResponse, so body
 * encoding and headers are the library's. The stub NanoHTTPD sends the wrapped response.
 */
package org.nanohttpd.protocols.http.response;

public class Response {
    private final fi.iki.elonen.NanoHTTPD.Response served;

    private Response(fi.iki.elonen.NanoHTTPD.Response served) {
        this.served = served;
    }

    public static Response newFixedLengthResponse(Status status, String mimeType, String txt) {
        return new Response(fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(
                fi.iki.elonen.NanoHTTPD.Response.Status.valueOf(status.name()), mimeType, txt));
    }

    public void addHeader(String name, String value) {
        served.addHeader(name, value);
    }

    /** The served library's response, for the stub NanoHTTPD to send. */
    public fi.iki.elonen.NanoHTTPD.Response toServed() {
        return served;
    }
}
