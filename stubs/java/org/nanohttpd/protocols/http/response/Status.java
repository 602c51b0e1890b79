/*
 * Stand-in for org.nanohttpd.protocols.http.response.Status (NanoHTTPD's unreleased "org.nanohttpd"
 * layout). Only the statuses the app uses; each maps by name to the served library's
 * fi.iki.elonen.NanoHTTPD.Response.Status (org.nanohttpd:nanohttpd:2.3.1).
 */
package org.nanohttpd.protocols.http.response;

public enum Status {
    OK,
    NOT_FOUND
}
