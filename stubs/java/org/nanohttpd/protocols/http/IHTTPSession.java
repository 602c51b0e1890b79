/*
 * Stand-in for org.nanohttpd.protocols.http.IHTTPSession (NanoHTTPD's unreleased "org.nanohttpd"
 * layout). The stub NanoHTTPD implements it over a session of the served library
 * org.nanohttpd:nanohttpd:2.3.1 (fi.iki.elonen.NanoHTTPD.IHTTPSession). Only the members the app calls.
 */
package org.nanohttpd.protocols.http;

import java.io.IOException;
import java.util.Map;

import org.nanohttpd.protocols.http.request.Method;

public interface IHTTPSession {
    Method getMethod();

    String getUri();

    /** The request's own header map (lower-case names); changes reach parseBody. */
    Map<String, String> getHeaders();

    /**
     * As in nanohttpd 2.3.1: a POST body that is neither form-urlencoded nor multipart is put, as
     * text, in files under "postData"; form fields go to the session's parameters instead.
     */
    void parseBody(Map<String, String> files) throws IOException, fi.iki.elonen.NanoHTTPD.ResponseException;
}
