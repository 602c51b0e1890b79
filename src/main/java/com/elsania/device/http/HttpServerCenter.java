/*
 * Owns at most one embedded HTTP server per process through a lazily created singleton, and starts
 * or stops it on demand. The int constants choose which device protocol HttpService answers. The
 * code given to start() only takes effect while no server object exists, so switching devices
 * needs stop() before the next start().
 */
package com.elsania.device.http;

import java.io.IOException;

public class HttpServerCenter {
    public final static int WAN_LING = 1;
    public final static int A_HUO_YAN = 2;
    public final static int A_SYS = 3;
    public final static int A_SUOER = 4;
    public final static int A_ASK = 5;
    public final static int A_LJ = 6;
    private HttpService httpService;

    private HttpServerCenter() {
    }

    public static HttpServerCenter getInstance() {
        return HttpServerCenterHolder.httpServer;
    }

    private static class HttpServerCenterHolder {
        private static HttpServerCenter httpServer = new HttpServerCenter();
    }

    public boolean isAlive() {
        return httpService != null && httpService.isAlive();
    }

    /**
     * An IOException from starting the server is printed and swallowed, leaving isAlive() false.
     */
    public void start(final int dev_code) {
        if (httpService == null) {
            httpService = new HttpService(dev_code);
        }
        try {
            if (!httpService.isAlive()) {
                httpService.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (httpService != null) {
            if (httpService.isAlive()) {
                httpService.stop();
            }
            httpService = null;
        }
    }
}
