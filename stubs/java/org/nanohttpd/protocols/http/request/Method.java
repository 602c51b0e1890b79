/*
 * Stand-in for org.nanohttpd.protocols.http.request.Method (NanoHTTPD's unreleased "org.nanohttpd"
 * layout, which no registry serves). Same constants as the served library's
 * fi.iki.elonen.NanoHTTPD.Method (org.nanohttpd:nanohttpd:2.3.1); the stub NanoHTTPD maps one to
 * the other by name.
 */
package org.nanohttpd.protocols.http.request;

public enum Method {
    GET,
    PUT,
    POST,
    DELETE,
    HEAD,
    OPTIONS,
    TRACE,
    CONNECT,
    PATCH,
    PROPFIND,
    PROPPATCH,
    MKCOL,
    MOVE,
    COPY,
    LOCK,
    UNLOCK
}
