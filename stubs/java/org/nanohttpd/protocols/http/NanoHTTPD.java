/*
 * Stand-in for org.nanohttpd.protocols.http.NanoHTTPD (NanoHTTPD's unreleased "org.nanohttpd"
 * layout, which no registry serves). It hands on to the served library org.nanohttpd:nanohttpd:2.3.1
 * (fi.iki.elonen.NanoHTTPD): an inner server of that library listens on the port, wraps each session
 * as an IHTTPSession, calls serve(IHTTPSession) and sends the Response it returns.
 */
package org.nanohttpd.protocols.http;

import java.io.IOException;
import java.util.Map;

import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

public abstract class NanoHTTPD {
    private final fi.iki.elonen.NanoHTTPD served;

    public NanoHTTPD(int port) {
        served = new Server(port);
    }

    /** Default answer, as in NanoHTTPD: 404 "Not Found". */
    public Response serve(IHTTPSession session) {
        return Response.newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "Not Found");
    }

    public void start() throws IOException {
        served.start();
    }

    public void stop() {
        served.stop();
    }

    public boolean isAlive() {
        return served.isAlive();
    }

    // Inside this class the served library's nested names (Response, IHTTPSession, Method) shadow
    // the stub's, so the stub types are written in full.
    private class Server extends fi.iki.elonen.NanoHTTPD {
        Server(int port) {
            super(port);
        }

        @Override
        public Response serve(final IHTTPSession session) {
            org.nanohttpd.protocols.http.IHTTPSession wrapped = new org.nanohttpd.protocols.http.IHTTPSession() {
                @Override
                public org.nanohttpd.protocols.http.request.Method getMethod() {
                    return org.nanohttpd.protocols.http.request.Method.valueOf(session.getMethod().name());
                }

                @Override
                public String getUri() {
                    return session.getUri();
                }

                @Override
                public Map<String, String> getHeaders() {
                    return session.getHeaders();
                }

                @Override
                public void parseBody(Map<String, String> files) throws IOException, ResponseException {
                    session.parseBody(files);
                }
            };
            return NanoHTTPD.this.serve(wrapped).toServed();
        }
    }
}
